/*
 * A node's accept picks the method for its class, and each implementation decides itself whether
 * to recurse into the children. The Object returned means what the implementation makes it mean: a
 * type string from the checker's type nodes, and null from the code generator and the printer. A
 * new node class needs a method here and in every implementation.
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
import ast.NumberNode;
import ast.OpNode;
import ast.ProcNode;
import ast.ReadNode;
import ast.StringNode;
import ast.VarNode;
import ast.WhileNode;
import ast.WriteNode;

/**
 * Each node's accept calls the method for its class and returns what it returns. The roles of the
 * node classes are not their names: WhileNode is the program, CallNode a block, BreakNode a
 * variable declaration, BlockNode a function, IfNode a call, and so on.
 */
public interface Visitor
{
  Object visitArray(ArrayNode node);
  Object visitAssign(AssignNode node);
  Object visitBlock(BlockNode node);
  Object visitBoolType(BoolTypeNode node);
  Object visitBreak(BreakNode node);
  Object visitCall(CallNode node);
  Object visitIdent(IdentNode node);
  Object visitIf(IfNode node);
  Object visitList(ListNode node);
  Object visitNil(NilNode node);
  Object visitNumber(NumberNode node);
  Object visitOp(OpNode node);
  Object visitProc(ProcNode node);
  Object visitRead(ReadNode node);
  Object visitString(StringNode node);
  Object visitVar(VarNode node);
  Object visitWhile(WhileNode node);
  Object visitWrite(WriteNode node);
}
