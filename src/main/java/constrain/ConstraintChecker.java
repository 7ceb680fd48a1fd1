/*
 * Walks the tree once, binding names in a stack of scopes and writing each expression's type into
 * its label; the rules then compare those labels. A type is a string: "int", "boolean", or a
 * function signature such as "int(int,boolean)", whose part before the parenthesis is the result
 * type. check and a NodeVisitor walk must both run before any rule's check, because a rule reads
 * the labels that check sets, on the nodes of the visitor's latest walk. An undeclared name or a
 * broken rule prints its message and throws IllegalStateException.
 */
package constrain;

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

import lexer.TokenType;
import parser.Parser;
import visitor.NodeVisitor;
import visitor.Visitor;

/**
 * Scope and type checks. check() binds each name to its declaring node and labels every
 * expression with its type, int or boolean. A declaration is labelled with its type, a function
 * with its signature, such as int(int,boolean), and a return with its function's type, so the
 * rules can check the labels of the nodes that a NodeVisitor walked last.
 */
public final class ConstraintChecker implements Visitor {

    /**
     * Checks each node of the visitor's latest walk; broken gives a message for a node that breaks
     * the rule, else null.
     */
    public static abstract class Rule {
        /**
         * The rule's number, which every failure message includes.
         */
        private int number;

        Rule(int number) {
            this.number = number;
        }

        abstract String broken(Node node);

        /**
         * Nodes are checked in the order the visitor printed them, and the first broken node stops
         * the check, because fail throws.
         */
        public final void check(NodeVisitor visitor) {
            for (Enumeration e = visitor.getNodes().elements(); e.hasMoreElements(); ) {
                Node node = (Node)e.nextElement();
                String message = broken(node);
                if (message != null)
                    fail("rule " + number + ", node " + node.getId() + ": " + message);
            }
        }
    }

    // an if or while condition is boolean
    public static final Rule rule1 = new Rule(1) {
        String broken(Node node) {
            // An AssignNode is an if and a ReadNode is a while; child 1 of each is the condition.
            if ((node instanceof AssignNode || node instanceof ReadNode) && !node.getChild(1).getLabel().equals("boolean"))
                return "the condition is " + node.getChild(1).getLabel() + ", not boolean";
            return null;
        }
    };

    // + - * / < <= take ints, | & take booleans, == != two operands of one type
    public static final Rule rule2 = new Rule(2) {
        String broken(Node node) {
            String op;
            if (node instanceof StringNode)
                op = ((StringNode)node).getToken().toString();
            else if (node instanceof NumberNode)
                op = ((NumberNode)node).getToken().toString();
            else if (node instanceof IdentNode)
                op = ((IdentNode)node).getToken().toString();
            else
                return null;
            // Children 1 and 2 are the operands, whose labels check has already set.
            String left = node.getChild(1).getLabel();
            String right = node.getChild(2).getLabel();
            boolean equality = op.equals("==") || op.equals("!=");
            // The expected type is boolean for | and &, and for == or != when the left operand is
            // boolean; otherwise it is int. For example, 1 == b expects int, so its boolean right
            // operand breaks the rule.
            String type = op.equals("|") || op.equals("&") || (equality && left.equals("boolean")) ? "boolean" : "int";
            if (left.equals(type) && right.equals(type))
                return null;
            return op + " takes " + (equality ? "two operands of one type" : type + "s") + ", not " + left + " and " + right;
        }
    };

    // an assignment's value has its variable's type, and a return's value has its function's type
    public static final Rule rule3 = new Rule(3) {
        String broken(Node node) {
            // An assignment has its target at child 1 and its value at child 2. A return's label
            // is the type visitNil gave it, which is empty outside a function body.
            if (node instanceof WriteNode) {
                TokenType target = ((VarNode)node.getChild(1)).getToken();
                String variable = node.getChild(1).getLabel();
                String value = node.getChild(2).getLabel();
                // A function's label contains a parenthesis, and no variable's type does.
                if (variable.indexOf('(') >= 0)
                    return target + " is a function, not a variable";
                if (!variable.equals(value))
                    return "the value is " + value + ", " + target + " is " + variable;
            }
            else if (node instanceof NilNode && node.getLabel().length() == 0)
                return "return outside a function";
            else if (node instanceof NilNode && !node.getLabel().equals(node.getChild(1).getLabel()))
                return "the function returns " + node.getLabel() + ", the value is " + node.getChild(1).getLabel();
            return null;
        }
    };

    // a call names a function, with an argument of its formal's type for each formal
    public static final Rule rule4 = new Rule(4) {
        String broken(Node node) {
            if (!(node instanceof IfNode))
                return null;
            TokenType name = ((VarNode)node.getChild(1)).getToken();
            String signature = node.getChild(1).getLabel();
            // A signature such as int(int,boolean) has its argument list from the parenthesis on;
            // a plain type has none.
            int paren = signature.indexOf('(');
            if (paren < 0)
                return name + " is not a function";
            // The arguments are children 2 onward, and they are compared as text. For example,
            // f(1, 2) gives (int,int), which does not match (int,boolean).
            String arguments = types(node, 2);
            if (!signature.substring(paren).equals(arguments))
                return name + " takes " + signature.substring(paren) + ", not " + arguments;
            return null;
        }
    };

    private Node tree;
    private Bindings bindings = new Bindings();
    private String function = "";   // type of the function being checked, "" outside one

    public ConstraintChecker(Node tree, Parser parser) {
        this.tree = tree;
    }

    public final void check() {
        bindings.push();
        // X's built-in functions
        bindings.bind(TokenType.intern("read", 9), label(new OpNode(), "int()"));
        // Each built-in is bound to a bare OpNode that carries only a signature, so a call to it
        // passes rule 4 and gets its type like any other call.
        bindings.bind(TokenType.intern("write", 9), label(new OpNode(), "int(int)"));
        tree.accept(this);
        bindings.pop();
    }

    private static void fail(String message) {
        // The message is printed before the throw, so it appears in the output even when the
        // exception is caught.
        System.out.println(message);
        throw new IllegalStateException(message);
    }

    private static Node label(Node node, String type) {
        node.setLabel(type);
        return node;
    }

    // the labels of node's children from first on, as "(int,boolean)"
    private static String types(Node node, int first) {
        String types = "";
        // Children before first are skipped; with no children from first on the result is "()",
        // which a call to write is compared against "(int)".
        for (int i = first; i <= node.childCount(); i++)
            types += (i > first ? "," : "") + node.getChild(i).getLabel();
        return "(" + types + ")";
    }

    private Object visitChildren(Node node) {
        for (Enumeration e = node.children(); e.hasMoreElements(); )
            ((Node)e.nextElement()).accept(this);
        // Gives the node's current label, which typed then replaces.
        return node.getLabel();
    }

    /**
     * The children are typed first so that rules can read their labels; the node's own type
     * depends only on its operator.
     */
    private Object typed(Node node, String type) {
        visitChildren(node);
        return label(node, type);
    }

    // program
    public final Object visitWhile(WhileNode node) { return visitChildren(node); }

    // block
    public final Object visitCall(CallNode node) {
        // A block's declarations go out of scope at its end, so an inner declaration can shadow an
        // outer one of another type, such as a boolean n inside a loop over an int n.
        bindings.push();
        visitChildren(node);
        bindings.pop();
        return null;
    }

    // variable declaration or formal
    public final Object visitBreak(BreakNode node) {
        // The name is bound to the declaration node itself, whose label becomes the type that its
        // type child returns; each use then copies that label.
        bindings.bind(((VarNode)node.getChild(2)).getToken(), node);
        return label(node, (String)node.getChild(1).accept(this));
    }

    // function: bound before its body, so that it may call itself
    public final Object visitBlock(BlockNode node) {
        // The function is bound in the current scope before its body, so calls inside the body and
        // after the declaration resolve.
        bindings.bind(((VarNode)node.getChild(2)).getToken(), node);
        String outer = function;
        // function holds the result type for the returns in the body; the outer value is restored
        // afterwards for nested declarations.
        function = (String)node.getChild(1).accept(this);
        bindings.push();
        node.getChild(3).accept(this);
        // The signature is set after the formals are typed and before the body is walked, so a
        // recursive call in the body already sees int(int).
        label(node, function + types(node.getChild(3), 1));
        node.getChild(4).accept(this);
        bindings.pop();
        function = outer;
        return node;
    }

    public final Object visitProc(ProcNode node) { return visitChildren(node); }
    public final Object visitList(ListNode node) { return "int"; }
    public final Object visitBoolType(BoolTypeNode node) { return "boolean"; }
    public final Object visitAssign(AssignNode node) { return visitChildren(node); }
    public final Object visitRead(ReadNode node) { return visitChildren(node); }
    public final Object visitWrite(WriteNode node) { return visitChildren(node); }

    public final Object visitNil(NilNode node) {
        // A return is labelled with its function's result type, or "" outside a function, for rule
        // 3.
        return typed(node, function);
    }

    // call: typed by the function's result
    public final Object visitIf(IfNode node) {
        // A call takes the part of the callee's label before the parenthesis, for example int from
        // int(int). A non-function's plain label is kept whole, and rule 4 reports it.
        visitChildren(node);
        String signature = node.getChild(1).getLabel();
        int paren = signature.indexOf('(');
        return label(node, paren < 0 ? signature : signature.substring(0, paren));
    }

    /**
     * A relational operator always gives boolean.
     */
    public final Object visitString(StringNode node) { return typed(node, "boolean"); }

    public final Object visitNumber(NumberNode node) {
        // For an AddOp, | gives boolean and any other operator gives int.
        return typed(node, node.getToken().toString().equals("|") ? "boolean" : "int");
    }

    public final Object visitIdent(IdentNode node) {
        // For a MultOp, & gives boolean and any other operator gives int.
        return typed(node, node.getToken().toString().equals("&") ? "boolean" : "int");
    }

    public final Object visitArray(ArrayNode node) { return label(node, "int"); }

    public final Object visitVar(VarNode node) {
        // fail throws, so an undeclared name never gets a label; a declared use copies its
        // declaration's label, which is a type or a signature.
        Node declaration = (Node)bindings.lookup(node.getToken());
        if (declaration == null)
            fail("undeclared name: " + node.getToken() + " (node " + node.getId() + ")");
        return label(node, declaration.getLabel());
    }

    /**
     * An OpNode has no type of its own; the built-ins' signatures are set directly on theirs.
     */
    public final Object visitOp(OpNode node) { return null; }
}
