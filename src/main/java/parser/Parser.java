/*
 * Recursive-descent parser that pulls tokens from a Lexer one at a time and builds a tree of Node
 * objects. A program is the keyword followed by a block, a block holds declarations and then
 * statements inside braces, and expressions are layered by precedence: relational over additive
 * over multiplicative over factors. Only the current token is kept; matches and expect test its
 * code, and advance fetches the next one. Errors are ParseExceptions naming the expected code, and
 * parseBlock also uses them to find where a list ends.
 */
package parser;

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
import ast.ProcNode;
import ast.ReadNode;
import ast.StringNode;
import ast.VarNode;
import ast.WhileNode;
import ast.WriteNode;

import lexer.Lexer;
import lexer.Token;

public final class Parser {
   private Token current;
   private Lexer lexer;

   public Parser(String sourceFile) throws Exception {
      try {
         this.lexer = new Lexer(sourceFile);
         // Primes current with the first token; every parse method assumes current holds the next
         // unconsumed token.
         this.advance();
      } catch (Exception e) {
         System.out.println("********exception*******" + e.toString());
         throw e;
      }
   }

   public final Node parse() throws Exception {
      try {
         return this.parseProgram();
      } catch (ParseException e) {
         e.printExpected();
         throw e;
      }
   }

   private Node parseProgram() throws ParseException {
      Node program = new WhileNode();
      this.expect(0);
      program.addChild(this.parseBlock());
      return program;
   }

   /**
    * Declarations and then statements are read until one throws. One that throws before advancing
    * past its first token ends its list; one that throws after it is a syntax error. The closing
    * brace must follow.
    */
   private Node parseBlock() throws ParseException {
      this.expect(11);
      Node block = new CallNode();
      Token start = null;

      // declarations first; the first one that fails switches to statements
      try {
         while(true) {
            start = this.current;
            block.addChild(this.parseDeclaration());
         }
      } catch (ParseException e) {
         // Each nextToken call makes a fresh Token, so comparing references tells whether the
         // failed attempt consumed anything. For "{ int x y = 1 }", the second declaration fails
         // at y without advancing, so y starts the statements; the statement attempt at } also
         // fails without advancing, which ends the block.
         if (this.current != start) {
            throw e;
         }
         try {
            while(true) {
               start = this.current;
               block.addChild(this.parseStatement());
            }
         } catch (ParseException e2) {
            if (this.current != start) {
               throw e2;
            }
            this.expect(12);
            return block;
         }
      }
   }

   private Node parseDeclaration() throws ParseException {
      Node type = this.parseType();
      Node name = this.parseIdentifier();
      // After the type and name, an opening parenthesis makes this a function with parameters and
      // a body; otherwise it is a variable declaration.
      if (this.matches(13)) {
         Node function = new BlockNode().addChild(type).addChild(name).addChild(this.parseParams());
         function.addChild(this.parseBlock());
         return function;
      } else {
         return new BreakNode().addChild(type).addChild(name);
      }
   }

   private Node parseType() throws ParseException {
      Node type;
      // Code 1 is int and code 2 is boolean. Any other token fails in expect without being
      // consumed, which parseBlock treats as the end of the declarations.
      if (this.matches(1)) {
         type = new ListNode();
         this.advance();
      } else {
         this.expect(2);
         type = new BoolTypeNode();
      }

      return type;
   }

   private Node parseParams() throws ParseException {
      Node params = new ProcNode();
      this.expect(13);
      // An empty list "()" adds no children; otherwise each parameter is parsed as a full
      // declaration, with commas between them.
      if (!this.matches(14)) {
         while(true) {
            params.addChild(this.parseDeclaration());
            if (!this.matches(15)) {
               break;
            }
            this.advance();
         }
      }

      this.expect(14);
      return params;
   }

   private Node parseStatement() throws ParseException {
      Node statement;
      // The leading token picks the form: if with then and else blocks, while with a condition and
      // a block, return with one expression, a nested block, or else an assignment. The
      // assignment's identifier check is what fails first, without consuming, on a token that
      // starts no statement.
      if (this.matches(3)) {
         this.advance();
         statement = new AssignNode().addChild(this.parseExpression());
         this.expect(4);
         statement.addChild(this.parseBlock());
         this.expect(5);
         statement.addChild(this.parseBlock());
         return statement;
      } else if (this.matches(6)) {
         this.advance();
         statement = new ReadNode().addChild(this.parseExpression());
         statement.addChild(this.parseBlock());
         return statement;
      } else if (this.matches(8)) {
         this.advance();
         NilNode returnNode = new NilNode();
         returnNode.addChild(this.parseExpression());
         return returnNode;
      } else if (this.matches(11)) {
         return this.parseBlock();
      } else {
         Node target = this.parseIdentifier();
         Node assignment = new WriteNode().addChild(target);
         this.expect(16);
         assignment.addChild(this.parseExpression());
         return assignment;
      }
   }

   private Node parseExpression() throws ParseException {
      Node left = this.parseAdditive();
      Node operator;
      // At most one relational operator is taken, so comparisons do not chain; without one, the
      // additive result is returned unchanged.
      if ((operator = this.parseRelOp()) == null) {
         return left;
      }

      operator.addChild(left);
      operator.addChild(this.parseAdditive());
      return operator;
   }

   private Node parseAdditive() throws ParseException {
      Node left = this.parseTerm();
      Node operator;
      // Builds left-associative trees. For a - b - c, the first operator gets children a and b and
      // then becomes the left child of the second, giving (a - b) - c.
      while((operator = this.parseAddOp()) != null) {
         operator.addChild(left);
         operator.addChild(this.parseTerm());
         left = operator;
      }

      return left;
   }

   private Node parseTerm() throws ParseException {
      Node left = this.parseFactor();
      Node operator;
      while((operator = this.parseMulOp()) != null) {
         operator.addChild(left);
         operator.addChild(this.parseFactor());
         left = operator;
      }

      return left;
   }

   private Node parseFactor() throws ParseException {
      if (this.matches(13)) {
         this.advance();
         Node expression = this.parseExpression();
         this.expect(14);
         return expression;
      } else if (this.matches(10)) {
         ArrayNode literal = new ArrayNode(this.current);
         this.advance();
         return literal;
      } else {
         Node name = this.parseIdentifier();
         // An identifier followed by an opening parenthesis is a call. Its arguments are full
         // expressions separated by commas, and an empty list is allowed.
         if (!this.matches(13)) {
            return name;
         }

         this.advance();
         Node call = new IfNode().addChild(name);
         if (!this.matches(14)) {
            while(true) {
               call.addChild(this.parseExpression());
               if (!this.matches(15)) {
                  break;
               }
               this.advance();
            }
         }

         this.expect(14);
         return call;
      }
   }

   private Node parseIdentifier() throws ParseException {
      if (!this.matches(9)) {
         throw new ParseException(this.current, 9);
      } else {
         VarNode identifier = new VarNode(this.current);
         this.advance();
         return identifier;
      }
   }

   private Node parseRelOp() {
      // Codes 17 to 20 are ==, !=, < and <=. A null current token at end of input maps to -1 and
      // matches none of them.
      switch(this.current == null ? -1 : this.current.getCode()) {
      case 17:
      case 18:
      case 19:
      case 20:
         StringNode operator = new StringNode(this.current);
         this.advance();
         return operator;
      default:
         return null;
      }
   }

   private Node parseAddOp() {
      // Codes 21 to 23 are +, - and |.
      switch(this.current == null ? -1 : this.current.getCode()) {
      case 21:
      case 22:
      case 23:
         NumberNode operator = new NumberNode(this.current);
         this.advance();
         return operator;
      default:
         return null;
      }
   }

   private Node parseMulOp() {
      // Codes 24 to 26 are &, * and /.
      switch(this.current == null ? -1 : this.current.getCode()) {
      case 24:
      case 25:
      case 26:
         IdentNode operator = new IdentNode(this.current);
         this.advance();
         return operator;
      default:
         return null;
      }
   }

   private boolean matches(int code) {
      // Returns false at end of input, so expect throws with a null token there.
      return this.current == null ? false : this.current.getCode() == code;
   }

   private void expect(int code) throws ParseException {
      if (this.matches(code)) {
         this.advance();
      } else {
         throw new ParseException(this.current, code);
      }
   }

   private void advance() {
      this.current = this.lexer.nextToken();
      if (this.current != null) {
         // Every token is printed as it is read.
         this.current.print();
      }

   }
}
