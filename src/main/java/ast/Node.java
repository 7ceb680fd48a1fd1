/*
 * Base of every tree node, holding a label, an ordered child list, a parent link and an id.
 * Subclasses implement accept to route themselves to their own visitor method. Ids come from a
 * counter shared by all subclasses and bumped in the constructor, so the first node built gets id
 * 1.
 */
package ast;

import java.util.Enumeration;
import java.util.Vector;
import visitor.Visitor;

public  abstract class Node
{
  protected String label;
  protected Vector children; 
  protected Node parent;
  protected int id;

  /**
   * Counts every node constructed so far across all subclasses and is never decremented.
   */
  static int nodeCount = 0;

  public Node()
  {
    label =  "";   
    children = new Vector();
    nodeCount++;
    id = nodeCount;
  }

  public final void setParent(Node parent)
  {
    this.parent = parent;
  }

  public final Node getParent()
  {
    return parent;
  }

  public final int getId()
  {
    return id;
  }

  // children are numbered from 1; returns null when out of range
  public final Node getChild(int n)
  {
    if (n > 0 && n <= childCount())
    {
      return (Node) children.elementAt(n-1);
    }
    return null;
  }

  public final int childCount()
  {
    return children.size();
  }

  public final Enumeration children()
  {
    return children.elements();
  }
  
  public abstract Object accept(Visitor visitor);
  
  /**
   * Returns this so calls can be chained; it does not set the child's parent, so setParent must be
   * called separately.
   */
  public final Node addChild(Node node)
  {
    children.addElement(node);
    return this;
  }
 
  public final void setLabel(String label)
  {
    this.label = label;
  }

  public final String getLabel()
  {
    return label;
  }

}
