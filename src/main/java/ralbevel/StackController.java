/*
 * Links the viewer window to a loaded bytecode program and the executor that runs it. load builds
 * a ProgramLoader from the bytecode file, picks a DebugExecutor or a plain Executor from
 * Interpreter.debug, resets it and reads the source text into SourceLine objects. The stepping,
 * breakpoint and inspection methods then delegate to that loader and executor. The executor
 * receives this controller, and readInteger and showMessage forward to the window.
 */
package ralbevel;

import interpreter.DebugExecutor;
import interpreter.Executor;
import interpreter.Interpreter;
import interpreter.OpcodeNames;
import interpreter.Program;
import interpreter.ProgramLoader;
import interpreter.RuntimeStack;
import interpreter.SourceLine;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class StackController {
   private ViewerWindow viewer;
   private Executor runner;
   private boolean debugMode = false;
   private ProgramLoader loader;
   private String sourcePath;
   private String codePath;
   private Vector sourceLines;

   public StackController() {
      // The window's constructor already calls back into this controller, including load, before
      // viewer is assigned here.
      this.viewer = new ViewerWindow(this);
   }

   protected final boolean getDebugMode() {
      return this.debugMode;
   }

   protected final ProgramLoader getLoader() {
      return this.loader;
   }

   public final boolean hasBreakpoint(int line) {
      return this.loader.isMarked(line);
   }

   /**
    * Breakpoint flags live in the current ProgramLoader, which each load replaces; getSavedState
    * and restoreState carry them across a reload.
    */
   public final void setBreakpoint(int line, boolean enabled) {
      this.loader.setFlag(line, enabled);
   }

   public final Vector getSavedState() {
      return this.loader.getFlags();
   }

   public final void restoreState(Vector state) {
      this.loader.setFlags(state);
   }

   protected final Vector getSourceLines() {
      return this.sourceLines;
   }

   // null arguments reload the files of the previous call
   protected final void load(String sourcePath, String codePath) {
      // Both paths must be given to replace the remembered ones. The source is read line by line
      // into sourceLines, and the bytecode goes to ProgramLoader.
      if (sourcePath != null && codePath != null) {
         this.sourcePath = sourcePath;
         this.codePath = codePath;
      }

      try {
         OpcodeNames.initTable();
         // A new loader is built on every call, which discards flags set on the previous one.
         this.loader = new ProgramLoader(this.codePath);
         this.debugMode = Interpreter.debug;
         Program program = this.loader.buildProgram();
         // debugMode and the executor type are chosen from the same flag in the same call, which
         // getCurrentLine and getCallStack depend on.
         if (this.debugMode) {
            this.runner = new DebugExecutor(program, this.sourcePath, this);
         } else {
            this.runner = new Executor(program, this);
         }

         this.runner.reset();
         this.sourceLines = new Vector();
         BufferedReader reader = new BufferedReader(new FileReader(this.sourcePath));

         String line;
         while((line = reader.readLine()) != null) {
            this.sourceLines.add(new SourceLine(line));
         }

         reader.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   protected final boolean step() {
      return this.runner.step();
   }

   protected final boolean continueRun() {
      return this.runner.runWithController(this);
   }

   protected final int getCurrentLine() {
      // Without a DebugExecutor there is no source line, and -1 is reported instead.
      if (this.runner instanceof DebugExecutor) {
         return ((DebugExecutor)this.runner).getCurrentLine();
      } else {
         return -1;
      }
   }

   protected final Vector getCallStack() {
      if (this.runner instanceof DebugExecutor) {
         return ((DebugExecutor)this.runner).getCallStack();
      } else {
         return null;
      }
   }

   protected final RuntimeStack getRuntimeStack() {
      return this.runner.getRuntime();
   }

   protected final int getProgramCounter() {
      return this.runner.getPc();
   }

   public final int readInteger() {
      // Views are refreshed at the current program counter before the prompt, so the stack shown
      // matches the point of the read.
      this.viewer.refreshViews(this.getProgramCounter());
      return this.viewer.promptForInt();
   }

   public final void showMessage(String message) {
      this.viewer.showMessage(message);
   }

   public static void main(String[] args) {
      new StackController();
   }
}
