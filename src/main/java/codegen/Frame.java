/*
 * Mutable counter holding one frame's accumulated depth for DepthTracker.
 */
package codegen;

final class Frame
{
  int count = 0;

  final void add(int amount)
  {
    count += amount;
  }
}
