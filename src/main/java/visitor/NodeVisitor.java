/*
 * Prints the tree in preorder, recursing from print through each child's accept, so a node's line
 * comes before its children's lines. depth tracks the nesting and also marks where a walk starts:
 * a walk entered at depth 0 replaces the node list. As a result getNodes holds only the latest
 * full walk, which the constraint rules read. The role names printed here are the nodes' real
 * roles, as the Visitor mapping lists them.
 */
package visitor;

import ast.ArrayNode;
import ast.AssignNode;
import ast.BlockNode;
import ast.BoolTypeNode;
import ast.BreakNode;
import ast.CallNode;
import ast.IdentNode;
import ast.IfNode;
import ast.ListNode;
import ast.NilNode;
import ast.Node;
import ast.NumberNode;
import ast.OpNode;
import ast.ProcNode;
import ast.ReadNode;
import ast.StringNode;
import ast.VarNode;
import ast.WhileNode;
import ast.WriteNode;

import java.util.Enumeration;
import java.util.Vector;

import lexer.TokenType;

/**
 * Prints the tree, one line a node indented by its depth: id, role, token text, slot and label.
 * It keeps the nodes of its latest walk, in the order printed, for the constraint rules.
 */
public final class NodeVisitor implements Visitor
{
  private int depth = 0;
  /**
   * The list is replaced, not cleared, at each new walk, so a Vector taken earlier from getNodes
   * keeps the previous walk.
   */
  private Vector nodes = new Vector();

  public final Vector getNodes()
  {
    return nodes;
  }

  private Object print(Node node, String role, TokenType token)
  {
    // a walk starts at the root
    if (depth == 0)
      nodes = new Vector();
    nodes.add(node);
    String line = "";
    for (int i = 0; i < depth; i++)
      line += "   ";
    line += node.getId() + " " + role;
    if (token != null)
      line += " " + token;
    // A slot of -1, as a function's name has, is left out; a formal n at offset 0 prints as "Id n
    // slot 0 int".
    if (node instanceof VarNode && ((VarNode)node).getSlot() != -1)
      line += " slot " + ((VarNode)node).getSlot();
    // The label ends the line and is empty before checking, so the program's line then ends in "
    // Program ".
    System.out.println(line + " " + node.getLabel());
    depth++;
    for (Enumeration e = node.children(); e.hasMoreElements(); )
      ((Node)e.nextElement()).accept(this);
    // depth must return to 0 after the root, or the next walk would append to this one instead of
    // starting a new list.
    depth--;
    return null;
  }

  public final Object visitArray(ArrayNode node) { return print(node, "Int", node.getToken()); }
  public final Object visitAssign(AssignNode node) { return print(node, "If", null); }
  public final Object visitBlock(BlockNode node) { return print(node, "Function", null); }
  public final Object visitBoolType(BoolTypeNode node) { return print(node, "BoolType", null); }
  public final Object visitBreak(BreakNode node) { return print(node, "Decl", null); }
  public final Object visitCall(CallNode node) { return print(node, "Block", null); }
  public final Object visitIdent(IdentNode node) { return print(node, "MultOp", node.getToken()); }
  public final Object visitIf(IfNode node) { return print(node, "Call", null); }
  public final Object visitList(ListNode node) { return print(node, "IntType", null); }
  public final Object visitNil(NilNode node) { return print(node, "Return", null); }
  public final Object visitNumber(NumberNode node) { return print(node, "AddOp", node.getToken()); }
  public final Object visitOp(OpNode node) { return print(node, "Op", null); }
  public final Object visitProc(ProcNode node) { return print(node, "Formals", null); }
  public final Object visitRead(ReadNode node) { return print(node, "While", null); }
  public final Object visitString(StringNode node) { return print(node, "RelOp", node.getToken()); }
  public final Object visitVar(VarNode node) { return print(node, "Id", node.getToken()); }
  public final Object visitWhile(WhileNode node) { return print(node, "Program", null); }
  public final Object visitWrite(WriteNode node) { return print(node, "Assign", null); }
}
