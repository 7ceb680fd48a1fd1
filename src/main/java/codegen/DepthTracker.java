/*
 * Keeps a running depth total together with a stack of frames, each recording how much was added
 * while it was on top. The constructor pushes a base frame, so addToDepth works before any
 * pushFrame.
 */
package codegen;

import java.util.Stack;

final class DepthTracker
{
  private int depth = 0;
  private Stack frames = new Stack();

  public DepthTracker()
  {
    pushFrame();
  }

  final int getDepth()
  {
    return depth;
  }

  final void pushFrame()
  {
    frames.push(new Frame()); 
  }

  /**
   * Undoes only the top frame's share of the depth: add 2, pushFrame, add 3 gives depth 5, then
   * this returns 3 and leaves depth 2.
   */
  final int popFrame()
  {
    int count = currentFrameCount();
    // reduce depth
    depth -= count;
    // move to previous frame
    frames.pop();

    return count;
  }

  private Frame currentFrame()
  {
    return (Frame) frames.peek();
  }

  final void addToDepth(int num)
  {
    depth += num;
    currentFrame().add(num);
  }

  final int currentFrameCount()
  {
    return currentFrame().count;
  }
}
