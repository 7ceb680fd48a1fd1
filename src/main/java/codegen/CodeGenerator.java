/*
 * Walks a checked tree once and appends instructions to the CodeListing that generate returns.
 * Each declaration takes its stack offset from a DepthTracker. Bindings maps each name to the
 * VarNode that declared it, so every later use copies that slot. A block pushes a scope and a
 * frame and drops its variables with one POP. A function gets its own tracker, because its formals
 * start a new frame at offset 0, and a GOTO jumps over its body. generate pushes a scope and adds
 * to the same listing each time it is called, so a second call appends a second copy.
 */
package codegen;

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
import constrain.Bindings;

import java.util.Enumeration;

import lexer.TokenType;
import visitor.Visitor;

/**
 * Generates the bytecode listing of a checked tree. Each name is bound to its declaring VarNode,
 * whose slot is the variable's offset from its frame base; a function's slot stays -1. Labels end
 * in "<<id>>" with the id of the node they belong to, so they are unique.
 */
public final class CodeGenerator implements Visitor
{
  private static final int HALT = 0, POP = 1, FALSEBRANCH = 2, GOTO = 3, STORE = 4, LOAD = 5,
      LIT = 6, ARGS = 7, CALL = 8, RETURN = 9, BOP = 11, READ = 12, WRITE = 13, LABEL = 14;

  private Node tree;
  private CodeListing listing = new CodeListing();
  private Bindings bindings = new Bindings();
  /**
   * Counts the slots used so far in the current frame; a function body gets a new tracker, and the
   * outer one is restored after it.
   */
  private DepthTracker tracker = new DepthTracker();
  /**
   * Label of the function being generated, which its returns name.
   */
  private String function;

  public CodeGenerator(Node tree)
  {
    this.tree = tree;
  }

  public final CodeListing generate()
  {
    // The outermost scope is pushed before the walk so that the program's declarations have a
    // scope to bind into.
    bindings.push();
    tree.accept(this);
    return listing;
  }

  private void emit(Instruction instruction)
  {
    listing.addInstruction(instruction);
  }

  private static String label(String text, Node node)
  {
    // For example "else" and a node with id 12 give "else<<12>>", so an if nested in another if
    // never shares its labels.
    return text + "<<" + node.getId() + ">>";
  }

  private Object visitChildren(Node node)
  {
    for (Enumeration e = node.children(); e.hasMoreElements(); )
      ((Node)e.nextElement()).accept(this);
    return null;
  }

  // a declaration takes the next offset of the current frame
  private VarNode declare(Node declaration)
  {
    // Child 2 of a declaration is its name; child 1 is its type, which emits nothing. The slot is
    // the depth before the increment, so the first declaration of a frame gets 0 and the second
    // gets 1.
    VarNode name = (VarNode)declaration.getChild(2);
    name.setSlot(tracker.getDepth());
    tracker.addToDepth(1);
    bindings.bind(name.getToken(), name);
    return name;
  }

  private int slotOf(VarNode use)
  {
    // The use gets its declaration's slot so that NodeVisitor can print it; the checker has
    // already stopped on any undeclared name, so the lookup finds a declaration.
    use.setSlot(((VarNode)bindings.lookup(use.getToken())).getSlot());
    return use.getSlot();
  }

  private Object operator(Node node, TokenType op)
  {
    // Both operands are pushed, left first, before the BOP that combines them.
    visitChildren(node);
    emit(new StringInstruction(BOP, op.toString()));
    return null;
  }

  // program
  public final Object visitWhile(WhileNode node)
  {
    visitChildren(node);
    // HALT comes after the program's block, whose POP has already dropped the top-level variables.
    emit(new Instruction(HALT));
    return null;
  }

  // block: its variables are popped at its end
  public final Object visitCall(CallNode node)
  {
    bindings.push();
    tracker.pushFrame();
    visitChildren(node);
    // popFrame gives the number of declarations made in this frame. For example, a block that
    // declares only k gives 1 and emits POP 1, and a block with no declarations emits nothing.
    int count = tracker.popFrame();
    if (count > 0)
      emit(new IntInstruction(POP, count));
    bindings.pop();
    return null;
  }

  // variable declaration
  public final Object visitBreak(BreakNode node)
  {
    // Each declaration pushes a 0 that becomes the variable's slot, with the variable's name as
    // its text in the listing.
    emit(new OperandLabelInstruction(LIT, 0, declare(node).getToken().toString()));
    return null;
  }

  // formals: the call has pushed their values, at offsets 0 to n-1 of the new frame
  public final Object visitProc(ProcNode node)
  {
    // The formals are declared in order with no code, because the caller's values are already in
    // place; the first formal gets offset 0 of the function's new tracker.
    for (Enumeration e = node.children(); e.hasMoreElements(); )
      declare((Node)e.nextElement());
    return null;
  }

  // function: jumped over where it is declared
  public final Object visitBlock(BlockNode node)
  {
    VarNode name = (VarNode)node.getChild(2);
    // The name is bound in the enclosing scope before the body, so recursive calls and calls after
    // the declaration find it; its slot stays -1.
    bindings.bind(name.getToken(), name);
    String outerFunction = function;
    DepthTracker outerTracker = tracker;
    function = label(name.getToken().toString(), name);
    // A new tracker makes the formals start at offset 0 of the new frame; restoring the outer
    // tracker afterwards leaves the enclosing block's count unchanged.
    tracker = new DepthTracker();
    // When control reaches the declaration it jumps past the body, so the body runs only through a
    // CALL.
    emit(new StringInstruction(GOTO, label("skip", node)));
    emit(new StringInstruction(LABEL, function));
    bindings.push();
    // Child 3 holds the formals and child 4 the body; both get a scope of their own, which is
    // popped after the body.
    node.getChild(3).accept(this);
    node.getChild(4).accept(this);
    bindings.pop();
    // a body that ends without a return gives 0
    emit(new IntInstruction(LIT, 0));
    emit(new StringInstruction(RETURN, function));
    emit(new StringInstruction(LABEL, label("skip", node)));
    tracker = outerTracker;
    function = outerFunction;
    return null;
  }

  // if
  public final Object visitAssign(AssignNode node)
  {
    // The condition goes first. FALSEBRANCH jumps to the else part when the condition is false,
    // and the then part ends with a jump past the else part to endif.
    node.getChild(1).accept(this);
    emit(new StringInstruction(FALSEBRANCH, label("else", node)));
    node.getChild(2).accept(this);
    emit(new StringInstruction(GOTO, label("endif", node)));
    emit(new StringInstruction(LABEL, label("else", node)));
    node.getChild(3).accept(this);
    emit(new StringInstruction(LABEL, label("endif", node)));
    return null;
  }

  // while
  public final Object visitRead(ReadNode node)
  {
    // The loop label comes before the condition so that each GOTO back evaluates the condition
    // again.
    emit(new StringInstruction(LABEL, label("while", node)));
    node.getChild(1).accept(this);
    emit(new StringInstruction(FALSEBRANCH, label("endwhile", node)));
    node.getChild(2).accept(this);
    emit(new StringInstruction(GOTO, label("while", node)));
    emit(new StringInstruction(LABEL, label("endwhile", node)));
    return null;
  }

  // return
  public final Object visitNil(NilNode node)
  {
    visitChildren(node);
    // The value pushed by the child is the result, and RETURN names the label of the function
    // being generated.
    emit(new StringInstruction(RETURN, function));
    return null;
  }

  // assignment
  public final Object visitWrite(WriteNode node)
  {
    VarNode target = (VarNode)node.getChild(1);
    // The value is computed before the STORE; the slot comes from the declaration, so the second
    // variable of a frame stores to 1.
    node.getChild(2).accept(this);
    emit(new OperandLabelInstruction(STORE, slotOf(target), target.getToken().toString()));
    return null;
  }

  // call; an unbound name is one of the built-ins read and write
  public final Object visitIf(IfNode node)
  {
    VarNode name = (VarNode)node.getChild(1);
    // Child 1 is the callee's name, so the arguments are children 2 onward, pushed in order. For
    // example, f(1, 2) has three children and emits ARGS 2.
    for (int i = 2; i <= node.childCount(); i++)
      node.getChild(i).accept(this);
    // read and write are never bound in this class, so a null lookup means one of them; the
    // checker has already rejected every other undeclared name, so any name other than read
    // becomes WRITE.
    VarNode declaration = (VarNode)bindings.lookup(name.getToken());
    if (declaration != null)
    {
      emit(new IntInstruction(ARGS, node.childCount() - 1));
      // The CALL target is built from the declaring VarNode, which gives the same label that
      // visitBlock emitted for the function.
      emit(new StringInstruction(CALL, label(declaration.getToken().toString(), declaration)));
    }
    else if (name.getToken().toString().equals("read"))
      emit(new Instruction(READ));
    else
      emit(new Instruction(WRITE));
    return null;
  }

  /**
   * RelOp, AddOp and MultOp nodes all become a BOP with their operator's text.
   */
  public final Object visitString(StringNode node) { return operator(node, node.getToken()); }
  public final Object visitNumber(NumberNode node) { return operator(node, node.getToken()); }
  public final Object visitIdent(IdentNode node) { return operator(node, node.getToken()); }

  public final Object visitArray(ArrayNode node)
  {
    // An integer literal is pushed as the value parsed from its token text.
    emit(new IntInstruction(LIT, Integer.parseInt(node.getToken().toString())));
    return null;
  }

  public final Object visitVar(VarNode node)
  {
    emit(new OperandLabelInstruction(LOAD, slotOf(node), node.getToken().toString()));
    return null;
  }

  /**
   * A declaration's type child reaches these methods and emits nothing.
   */
  public final Object visitList(ListNode node) { return null; }
  public final Object visitBoolType(BoolTypeNode node) { return null; }
  public final Object visitOp(OpNode node) { return null; }
}
