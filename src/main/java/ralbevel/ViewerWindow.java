/*
 * Swing window for stepping through a compiled program. It shows the bytecode, the source, the
 * runtime stack, the call stack and program output, and drives a StackController. Opening a .x
 * file finds or produces a matching .cod file, has the controller load both, fills the panels and
 * refreshes every view at the current program counter; the step, continue and restart buttons do
 * the same after each controller call. compileSource runs the parser, the checks and the code
 * generator in turn and writes the bytecode next to the source. The controller calls back for
 * integer input, messages and breakpoint lookups.
 */
package ralbevel;

import ast.Node;
import codegen.CodeGenerator;
import codegen.CodeListing;
import constrain.ConstraintChecker;
import parser.Parser;
import visitor.NodeVisitor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public final class ViewerWindow extends JFrame {
   private EnvironmentStackPanel stackPanel;
   private RuntimeStackPanel variablesPanel;
   private SourcePanel sourcePanel;
   private BytecodePanel bytecodePanel;
   private ConsolePanel outputPanel;
   private JToolBar toolBar;
   private JMenuBar menuBar;
   private JMenu fileMenu;
   private JMenuItem openItem;
   private JMenuItem exitItem;
   private JButton stepButton;
   private JButton continueButton;
   private JButton restartButton;
   private StackController controller;
   private JFileChooser fileChooser;
   private String sourceName;
   private String codeName;

   public ViewerWindow(StackController controller) {
      // Runs from inside the StackController constructor, so the sample program is loaded before
      // that constructor finishes.
      try {
         this.controller = controller;
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         this.buildLayout();
         this.loadSampleProgram();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void buildLayout() {
      this.setTitle("Stack Viewer");
      this.fileChooser = new JFileChooser();
      this.fileChooser.setFileFilter(new XFileFilter());
      this.menuBar = new JMenuBar();
      this.fileMenu = new JMenu("File");
      this.fileMenu.setMnemonic(KeyEvent.VK_F);
      this.menuBar.add(this.fileMenu);
      this.openItem = new JMenuItem("Open", KeyEvent.VK_O);
      this.fileMenu.add(this.openItem);
      this.openItem.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent event) {
            ViewerWindow.this.openFile();
         }
      });
      this.exitItem = new JMenuItem("Exit", KeyEvent.VK_X);
      this.fileMenu.add(this.exitItem);
      this.exitItem.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent event) {
            System.exit(0);
         }
      });
      this.setJMenuBar(this.menuBar);
      this.toolBar = new JToolBar();
      this.toolBar.setFloatable(false);
      this.stepButton = new JButton("STEP");
      this.toolBar.add(this.stepButton);
      this.stepButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent event) {
            ViewerWindow.this.onStep();
         }
      });
      this.continueButton = new JButton("CONTINUE");
      this.toolBar.add(this.continueButton);
      this.continueButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent event) {
            ViewerWindow.this.onContinue();
         }
      });
      this.restartButton = new JButton("RESTART");
      this.toolBar.add(this.restartButton);
      this.restartButton.addActionListener(new ActionListener() {
         public final void actionPerformed(ActionEvent event) {
            ViewerWindow.this.onRestart();
         }
      });
      this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      // This first pack and show happen before the panels exist; the window is packed and shown
      // again once they are added.
      this.pack();
      this.setVisible(true);
      this.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = GridBagConstraints.BOTH;
      constraints.ipadx = 0;
      constraints.ipady = 0;
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      // The toolbar row gets 0.01 of the extra vertical space and the split panes get 0.99, so
      // resizing mostly grows the panels.
      constraints.weighty = 0.01;
      this.add(this.toolBar, constraints);
      this.variablesPanel = new RuntimeStackPanel();
      this.stackPanel = new EnvironmentStackPanel();
      this.bytecodePanel = new BytecodePanel(this);
      this.sourcePanel = new SourcePanel();
      // load has not run yet at this point, so debug mode is still false and the caret listener is
      // detached.
      if (this.controller.getDebugMode()) {
         this.sourcePanel.attachCaretListener();
      } else {
         this.sourcePanel.detachCaretListener();
      }

      this.outputPanel = new ConsolePanel();
      // On the left, the RuntimeStackPanel sits above a split of the EnvironmentStackPanel over
      // the console. On the right, bytecode sits over source, and the two sides are split
      // horizontally.
      JSplitPane codeSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.bytecodePanel, this.sourcePanel);
      JSplitPane stackSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.stackPanel, this.outputPanel);
      JSplitPane leftSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.variablesPanel, stackSplit);
      JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftSplit, codeSplit);
      constraints.ipadx = 0;
      constraints.ipady = 0;
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 0.99;
      this.add(mainSplit, constraints);
      this.pack();
      this.setVisible(true);
      // Proportional divider positions only take effect once the split panes are realized and
      // sized, which is why they follow the second pack and setVisible.
      codeSplit.setDividerLocation(0.6);
      stackSplit.setDividerLocation(0.3);
      leftSplit.setDividerLocation(0.4);
      mainSplit.setDividerLocation(0.6);
   }

   private void loadSampleProgram() {
      try {
         // Writes a sample factorial program to the working directory, overwriting it on every
         // start.
         PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter("factorialll.x")));
         writer.print("program {boolean j int i\n  int factorial(int n) {\n      if (n < 2) then \n         { return 1 }\n      else \n         {return n*factorial(n-1) }\n  }\n  while (1==1) {\n      i = write(factorial(read()))\n  }\n}\n");
         writer.println();
         writer.close();
      } catch (IOException e) {
         System.out.println("*****Can't print init file");
      }

      this.sourceName = "factorialll.x";
      // compileSource writes the bytecode under the source name plus ".cod", the same name
      // codeName is given below.
      compileSource(this.sourceName);
      this.codeName = this.sourceName + ".cod";
      this.clearPanels();
      this.controller.load(this.sourceName, this.codeName);
      // Unlike openFile, this detaches the caret listener whatever the debug mode.
      this.sourcePanel.detachCaretListener();
      this.bytecodePanel.loadBytecode(this.controller.getLoader(), this.codeName);
      this.sourcePanel.loadSource(this.controller.getSourceLines(), this.sourceName);
      this.stepButton.setEnabled(true);
      this.continueButton.setEnabled(true);
      this.setTitle("Stack Viewer - " + this.sourceName);
      this.refreshViews(this.controller.getProgramCounter());
   }

   private void openFile() {
      int choice = this.fileChooser.showOpenDialog(this);
      if (choice == JFileChooser.APPROVE_OPTION) {
         File selected = this.fileChooser.getSelectedFile();
         this.sourceName = selected.getName();
         // The name needs a dot and must end in .x, compared without regard to case. The base name
         // is everything before the first dot, so "fact.v2.x" gives base "fact".
         int firstDot = this.sourceName.indexOf('.');
         if (firstDot == -1) {
            JOptionPane.showMessageDialog(this, "This is not a valid X source file (missing .x extension)", "Invalid File", JOptionPane.ERROR_MESSAGE);
         } else {
            int lastDot = this.sourceName.lastIndexOf('.');
            if (!this.sourceName.substring(lastDot).equalsIgnoreCase(".x")) {
               JOptionPane.showMessageDialog(this, "This is not a valid X source file (missing .x extension)", "Invalid File", JOptionPane.ERROR_MESSAGE);
               return;
            }

            String baseName = this.sourceName.substring(0, firstDot);
            String sourcePath = selected.getPath();
            String parent = selected.getParent();
            File directory = new File(parent);
            File[] files = directory.listFiles();
            Vector candidates = new Vector();
            File codeFile;
            // collect the .cod files sharing the source file's base name
            for(int index = 0; index < files.length; ++index) {
               File file = files[index];
               String name = file.getName();
               int dot = name.indexOf('.');
               // A candidate's text before its first dot must equal the base name, and its text
               // after its last dot must be exactly "cod", so for fact.x both fact.x.cod and
               // fact.cod qualify.
               if (dot != -1 && name.substring(0, dot).equals(baseName) && name.substring(name.lastIndexOf('.') + 1, name.length()).equals("cod")) {
                  candidates.add(file);
               }
            }

            if (candidates.size() == 0) {
               // With no candidate, the source is compiled now, and the resulting file sits beside
               // the source, named after the full source name plus ".cod". A failed compile
               // returns null and leaves the current program loaded.
               codeFile = compileSource(sourcePath);
               this.codeName = this.sourceName + ".cod";
               if (codeFile == null) {
                  return;
               }
            } else if (candidates.size() > 1) {
               String[] names = new String[candidates.size()];

               for(int i = 0; i < candidates.size(); ++i) {
                  names[i] = ((File)candidates.get(i)).getName();
               }

               String chosen = (String)JOptionPane.showInputDialog(this, "Select a bytecode file:", "Bytecode Files", JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
               if (chosen == null || chosen.length() < 1) {
                  return;
               }

               codeFile = new File(parent, chosen);
               this.codeName = chosen;
            } else {
               codeFile = (File)candidates.get(0);
               this.codeName = codeFile.getName();
            }

            // The stack and output panels are cleared before load, and the caret listener is then
            // set for the mode that load just chose.
            if (codeFile.exists()) {
               this.clearPanels();
               this.controller.load(sourcePath, codeFile.getPath());
               if (this.controller.getDebugMode()) {
                  this.sourcePanel.attachCaretListener();
               } else {
                  this.sourcePanel.detachCaretListener();
               }

               this.bytecodePanel.loadBytecode(this.controller.getLoader(), this.codeName);
               this.sourcePanel.loadSource(this.controller.getSourceLines(), this.sourceName);
               this.stepButton.setEnabled(true);
               this.continueButton.setEnabled(true);
               this.setTitle("Stack Viewer - " + this.sourceName);
               this.refreshViews(this.controller.getProgramCounter());
            } else {
               JOptionPane.showMessageDialog(this, "A corresponding bytecode file could not be found.", "File Not Found", JOptionPane.ERROR_MESSAGE);
            }
         }
      }
   }

   private static File compileSource(String sourcePath) {
      try {
         // The steps run in order: the tree is parsed, visited, checked, visited again, turned
         // into a listing, visited once more and run through four rule checks, and only then is
         // the listing written.
         Parser parser = new Parser(sourcePath);
         Node tree = parser.parse();
         NodeVisitor visitor = new NodeVisitor();
         tree.accept(visitor);
         new ConstraintChecker(tree, parser).check();
         tree.accept(visitor);
         CodeGenerator generator = new CodeGenerator(tree);
         CodeListing listing = generator.generate();
         tree.accept(visitor);
         ConstraintChecker.rule1.check(visitor);
         ConstraintChecker.rule2.check(visitor);
         ConstraintChecker.rule3.check(visitor);
         ConstraintChecker.rule4.check(visitor);
         listing.writeTo(sourcePath + ".cod");
         return new File(sourcePath + ".cod");
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Each view is refreshed from the controller at pc. The source highlight uses the current line
    * minus one and runs only in debug mode, where the controller reports a line.
    */
   protected final void refreshViews(int pc) {
      this.bytecodePanel.showLine(pc);
      if (this.controller.getDebugMode()) {
         int line = this.controller.getCurrentLine();
         this.sourcePanel.highlightLine(line - 1);
      }

      this.variablesPanel.refresh(this.controller.getRuntimeStack());
      // The stack view is filled only in debug mode, where getCallStack returns a list instead
      // of null.
      if (this.controller.getDebugMode()) {
         this.stackPanel.populate(this.controller.getCallStack());
      }

   }

   private void onStep() {
      boolean running = this.controller.step();
      int pc = this.controller.getProgramCounter();
      // When the executor reports that the program has ended, step and continue stay disabled
      // until a restart or another file is opened.
      if (!running) {
         this.stepButton.setEnabled(false);
         this.continueButton.setEnabled(false);
      }

      this.refreshViews(pc);
   }

   private void onContinue() {
      boolean running = this.controller.continueRun();
      int pc = this.controller.getProgramCounter();
      if (!running) {
         this.stepButton.setEnabled(false);
         this.continueButton.setEnabled(false);
      }

      this.refreshViews(pc);
   }

   private void onRestart() {
      // Breakpoint flags are saved before load, which replaces the loader, and put back
      // afterwards; load(null, null) reuses the previous paths.
      Vector state = this.controller.getSavedState();
      this.clearPanels();
      this.controller.load(null, null);
      this.controller.restoreState(state);
      this.bytecodePanel.loadBytecode(this.controller.getLoader(), this.codeName);
      this.sourcePanel.loadSource(this.controller.getSourceLines(), this.sourceName);
      // Restart re-enables the run buttons, which onStep or onContinue may have disabled.
      this.stepButton.setEnabled(true);
      this.continueButton.setEnabled(true);
      this.refreshViews(this.controller.getProgramCounter());
   }

   private void clearPanels() {
      // Only the stack and output panels are cleared here; the bytecode and source panels are
      // refilled by their own load calls.
      this.variablesPanel.clearRows();
      this.stackPanel.clearRows();
      this.outputPanel.clear();
   }

   // asks again until the input is a non-empty integer
   protected final int promptForInt() {
      String input;
      // The dialog is shown at least once. Cancel (null) or empty input asks again, so the prompt
      // can't be cancelled.
      do {
         input = JOptionPane.showInputDialog(this, "Enter an Integer", "READ", JOptionPane.QUESTION_MESSAGE);
      } while (input == null || input.length() == 0);

      // Non-numeric input such as "12a" fails parsing, and the whole prompt starts over through
      // recursion.
      try {
         return Integer.parseInt(input);
      } catch (NumberFormatException e) {
         return this.promptForInt();
      }
   }

   public final boolean hasBreakpoint(int line) {
      // Breakpoints pass through the controller to the loader's per-line flags.
      return this.controller.hasBreakpoint(line);
   }

   public final void setBreakpoint(int line, boolean enabled) {
      this.controller.setBreakpoint(line, enabled);
   }

   public final void showMessage(String message) {
      // Messages from the running program go to the console panel, which clearPanels empties.
      this.outputPanel.append(message);
   }
}
