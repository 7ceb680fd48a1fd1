/*
 * Swing tests that drive the stack viewer's real window, reached through private fields of
 * StackController and ViewerWindow. Clicks run on the event dispatch thread. When a click opens a
 * modal dialog, the test thread finds it by polling the open windows, answers it, and then waits
 * for the click to return. Each test starts a new controller, which shows the compiled
 * factorialll.x sample, and disposes the window afterwards. Exit is tested in a child JVM because
 * it ends the process.
 */
package ralbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the real window, as StackController.main starts it; each dialog is answered by the test.
 */
class StackViewerTest {
    private StackController controller;
    private ViewerWindow window;

    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        controller = new StackController();
        // The controller creates its window, and the test reaches the window through the
        // controller's private viewer field.
        window = (ViewerWindow)get(controller, "viewer");
    }

    @AfterEach
    void close() throws Exception {
        // The window is disposed on the event dispatch thread, which owns the Swing components.
        SwingUtilities.invokeAndWait(window::dispose);
    }

    static Object get(Object owner, String name) throws Exception {
        // Only the object's own class is searched, so a field inherited from a superclass is not
        // found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private AbstractButton button(String name) throws Exception {
        return (AbstractButton)get(window, name);
    }

    private Object panel(String panel, String part) throws Exception {
        return get(get(window, panel), part);
    }

    private String text(String panel) throws Exception {
        // The output panel holds a textArea, and the other panels hold a textPane.
        return ((JTextComponent)panel(panel, panel.equals("outputPanel") ? "textArea" : "textPane")).getText();
    }

    private String bytecodeLine(int index) throws Exception {
        // Each bytecode line is one line of the panel's text, with a margin that shows a bullet
        // when the line has a breakpoint.
        return text("bytecodePanel").split("\n")[index];
    }

    // the index of the first bytecode line that reads so
    private int line(String code) {
        int index = 0;
        // The code must match a whole loaded line, such as "STORE 1 i", and it must appear in the
        // program.
        while (!controller.getLoader().getLine(index).equals(code))
            index++;
        return index;
    }

    private void clickLine(int index) throws Exception {
        JTextComponent pane = (JTextComponent)panel("bytecodePanel", "textPane");
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Six characters into the line is past the margin, on the code's text; the click
                // lands two pixels below the top of that character's box.
                int offset = pane.getDocument().getDefaultRootElement().getElement(index).getStartOffset() + 6;
                Rectangle place = pane.modelToView2D(offset).getBounds();
                // The click is sent as one MOUSE_CLICKED event straight to the pane, so no real
                // mouse is needed.
                pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, place.x, place.y + 2, 1, false));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Clicks on the event thread and answers the dialogs that follow, in order: a File in a file
     * chooser, a String in an option pane. Gives the option panes' messages.
     */
    private static List<String> click(AbstractButton button, Object... answers) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater is used, not invokeAndWait, because doClick blocks on a modal dialog until
        // the loop below answers it.
        SwingUtilities.invokeLater(() -> {
            button.doClick();
            done.countDown();
        });
        List<String> messages = new ArrayList<>();
        for (Object answer : answers) {
            // Each answer waits until the next dialog is showing.
            Component dialog = dialog();
            SwingUtilities.invokeAndWait(() -> {
                if (dialog instanceof JFileChooser chooser) {
                    chooser.setSelectedFile((File)answer);
                    chooser.approveSelection();
                } else {
                    JOptionPane pane = (JOptionPane)dialog;
                    messages.add(String.valueOf(pane.getMessage()));
                    pane.setInputValue(answer);
                    // Setting the value closes the option pane as if OK were pressed, with the
                    // answer as its input.
                    pane.setValue(JOptionPane.OK_OPTION);
                }
            });
        }
        // The click must return within 30 seconds, so no dialog may be left unanswered.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return messages;
    }

    // what the dialog that is showing holds
    private static Component dialog() throws Exception {
        // Polls every 50 ms, up to 400 times, about 20 seconds. A dialog counts once it is showing
        // and has content; its first component is the file chooser or the option pane.
        for (int i = 0; i < 400; i++, Thread.sleep(50))
            for (Window window : Window.getWindows())
                if (window instanceof JDialog dialog && dialog.isShowing() && dialog.getContentPane().getComponentCount() > 0)
                    return dialog.getContentPane().getComponent(0);
        throw new AssertionError("no dialog");
    }

    private Path write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text);
    }

    @Test
    void startShowsTheCompiledSample() throws Exception {
        // Starting the controller must have written the sample's listing to the working directory.
        assertTrue(new File("factorialll.x.cod").exists());
        assertEquals("Stack Viewer - factorialll.x", window.getTitle());
        assertEquals("     LIT 0 j", bytecodeLine(0));
        assertTrue(text("sourcePanel").startsWith("1.    program {boolean j int i\n2.      int factorial(int n) {"));
    }

    @Test
    void stepRunsOneInstructionAndShowsTheStack() throws Exception {
        click(button("stepButton"));
        click(button("stepButton"));
        // After two steps both declarations' LIT 0 have run. The stack rows are listed top first,
        // so i, pushed second, is row 0, and both rows belong to the main frame.
        assertEquals(2, controller.getProgramCounter());
        DefaultTableModel stack = (DefaultTableModel)panel("variablesPanel", "tableModel");
        assertEquals(2, stack.getRowCount());
        assertEquals("i:0", stack.getValueAt(0, 2));
        assertEquals("j:0", stack.getValueAt(1, 2));
        assertEquals("main", stack.getValueAt(1, 0));
    }

    @Test
    void continueStopsAtTheNextBreakpoint() throws Exception {
        int read = line("READ");
        clickLine(read);
        click(button("continueButton"));
        // Continue stops at the READ breakpoint before running it, and stepping stays enabled.
        assertEquals(read, controller.getProgramCounter());
        assertTrue(button("stepButton").isEnabled());
    }

    @Test
    void clickingABytecodeLineTogglesItsBreakpoint() throws Exception {
        clickLine(3);
        // The first click sets the breakpoint and marks the line with a bullet; the second click
        // clears it and restores the plain margin.
        assertTrue(controller.hasBreakpoint(3));
        assertEquals("\u2022   " + controller.getLoader().getLine(3), bytecodeLine(3));
        clickLine(3);
        assertFalse(controller.hasBreakpoint(3));
        assertEquals("     " + controller.getLoader().getLine(3), bytecodeLine(3));
    }

    @Test
    void readAsksUntilItGetsAnIntegerAndWriteShowsTheValue() throws Exception {
        clickLine(line("STORE 1 i"));
        // The breakpoint after the store lets continue run factorial. "four" is refused and the
        // prompt comes again, then 4 gives 24, which is printed before the store.
        assertEquals(List.of("Enter an Integer", "Enter an Integer"), click(button("continueButton"), "four", "4"));
        assertEquals("24\n", text("outputPanel"));
    }

    @Test
    void restartReloadsTheProgramAndKeepsTheBreakpoints() throws Exception {
        int read = line("READ");
        clickLine(read);
        click(button("stepButton"));
        click(button("restartButton"));
        // Restart resets the counter to 0 and keeps the breakpoints, so continue stops at READ
        // again.
        assertEquals(0, controller.getProgramCounter());
        assertTrue(controller.hasBreakpoint(read));
        assertTrue(bytecodeLine(read).startsWith("\u2022"));
        click(button("continueButton"));
        assertEquals(read, controller.getProgramCounter());
    }

    @Test
    void openCompilesAnXFileThatHasNoBytecodeAndRunsItToTheEnd() throws Exception {
        Path source = write("count.x", "program { int n n = write(2 * 3) }");
        // Opening a .x file with no listing compiles it, writing count.x.cod beside it, and
        // continue then runs to HALT, printing 2 * 3.
        click(button("openItem"), source.toFile());
        assertEquals("Stack Viewer - count.x", window.getTitle());
        assertTrue(Files.exists(dir.resolve("count.x.cod")));
        click(button("continueButton"));
        assertEquals("6\n", text("outputPanel"));
        // the block's variable is popped before HALT
        assertNull(((DefaultTableModel)panel("variablesPanel", "tableModel")).getValueAt(0, 2));
        // After HALT both continue and step are disabled.
        assertFalse(button("continueButton").isEnabled());
        assertFalse(button("stepButton").isEnabled());
    }

    @Test
    void openOffersAChoiceOfBytecodeAndRefusesAFileNotNamedX() throws Exception {
        Path source = write("pick.x", "program { }");
        write("pick.x.cod", "LIT 7\nHALT");
        write("pick.cod", "LIT 8\nHALT");
        // Both pick.x.cod and pick.cod exist, so opening pick.x asks which listing to load, and
        // choosing pick.cod loads LIT 8. A file without the .x extension is refused, and the
        // program already shown stays.
        assertEquals(List.of("Select a bytecode file:"), click(button("openItem"), source.toFile(), "pick.cod"));
        assertEquals("     LIT 8", bytecodeLine(0));
        assertEquals(List.of("This is not a valid X source file (missing .x extension)"),
            click(button("openItem"), write("pick.txt", "").toFile(), ""));
        assertEquals("     LIT 8", bytecodeLine(0));
    }

    @Test
    void exitEndsTheProgram() throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), getClass().getName()).inheritIO().start();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
    }

    // run by exitEndsTheProgram: File -> Exit, which ends the program with 0
    public static void main(String[] args) throws Exception {
        AbstractButton exit = (AbstractButton)get(get(new StackController(), "viewer"), "exitItem");
        SwingUtilities.invokeAndWait(exit::doClick);
        // Reached only if the click returns without ending the process; the exit value 1 then
        // fails the test.
        System.exit(1);
    }

    @Test
    void aDebugListingHighlightsTheSourceLineAndListsTheFrames() throws Exception {
        for (String name : new String[] {"factorial.x", "factorial.x.cod"})
            Files.copy(Path.of(getClass().getResource("/" + name).toURI()), dir.resolve(name));
        click(button("openItem"), dir.resolve("factorial.x").toFile());
        assertTrue(controller.getDebugMode());
        clickLine(line("LOAD 0 n"));
        // The run stops at the load of n inside factorial after reading 3; the third source line
        // is then highlighted and scrolled to.
        click(button("continueButton"), "3");
        JTextComponent source = (JTextComponent)panel("sourcePanel", "textPane");
        int third = source.getDocument().getDefaultRootElement().getElement(2).getStartOffset();
        assertEquals(third, source.getCaretPosition());
        assertEquals(third, source.getHighlighter().getHighlights()[0].getStartOffset());
        DefaultTableModel frames = (DefaultTableModel)panel("stackPanel", "tableModel");
        assertEquals(2, frames.getRowCount());
        // Frames are listed top first: factorial, with its formal n at offset 0, and then main.
        assertEquals(List.of("(<n,0>)", "2", "7", "factorial", "3"), frames.getDataVector().get(0));
        assertEquals("main", frames.getValueAt(1, 3));
        assertEquals("9", frames.getValueAt(1, 4));
    }
}
