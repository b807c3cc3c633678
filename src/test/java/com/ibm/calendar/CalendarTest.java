/*
 * Tests the Calendar component and its note, to-do and day plugins: opening the plugins from the
 * right-click Plugins menu and ending them with their buttons, the to-do AM/PM lookup, the theme
 * and holiday painting, holiday parsing, the day plugin's interval list, month and year changes,
 * the layout constructor and the move to today at midnight. Each test works on the cal field, and
 * tearDown stops it and disposes the frame if one was built. paint renders cal into an off-screen
 * image on the event thread, and the tests paint before they read the selected-date string.
 */
package com.ibm.calendar;

import static org.junit.Assert.*;

import com.ibm.JCalendarTest;
import com.ibm.clock.IClock;
import com.ibm.clock.Time;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

import ij2x.ImageJTestCase;

public class CalendarTest extends ImageJTestCase {
    /**
     * JUnit builds a new test object for each test method, so every test starts with its own
     * calendar.
     */
    private Calendar cal = new Calendar();
    private JFrame frame;
    /**
     * Names of the plugin events in the order they fire; end clears it before each button press.
     */
    private List<String> events = new ArrayList<String>();

    @After
    public void tearDown() throws Exception {
        // Stops whichever calendar the field holds at the end; the layout test stops the first one
        // itself before replacing it.
        cal.stop();
        // Only the plugin test builds a frame, so the other tests have nothing to dispose.
        if (frame != null) edt(() -> frame.dispose());
    }

    /**
     * Takes a 1-based month and passes month - 1 to GregorianCalendar, whose months are 0-based,
     * so date(y, 12, d) means December.
     */
    static java.util.Date date(int y, int m, int d) {
        return new GregorianCalendar(y, m - 1, d).getTime();
    }

    private BufferedImage paint() throws Exception {
        // 160 by 176 matches the bounds the plugin test gives cal, so pixel positions here use the
        // same grid as cell and red.
        final BufferedImage img = new BufferedImage(160, 176, BufferedImage.TYPE_INT_RGB);
        edt(() -> { Graphics g = img.getGraphics(); cal.paint(g); g.dispose(); });
        return img;
    }

    /** Presses the plugin's button by its label. */
    private static void press(Component plugin, String label) throws Exception {
        // Presses every button carrying the label; when none matches, nothing is pressed and no
        // error is raised.
        for (final Button b : all(plugin, Button.class))
            if (b.getLabel().equals(label))
                edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
    }

    /** Right-clicks the grid and picks the item from the Plugins menu; the plugin opens over the calendar. */
    private void open(Component plugin, String item) throws Exception {
        // A button 3 press on the 10th's cell of the shown month is what opens the Plugins popup.
        int[] xy = JCalendarTest.cell(java.util.Calendar.getInstance(), cal.getFirstDayOfWeek(), 10);
        edt(() -> JCalendarTest.press(cal, xy, 3, 1, MouseEvent.MOUSE_PRESSED));
        // The open popup is found through the menu selection path, whose first element must be the
        // popup itself.
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        assertTrue("the Plugins menu shows", path.length > 0 && path[0] instanceof JPopupMenu);
        for (final Component c : ((JPopupMenu) path[0]).getComponents())
            if (((JMenuItem) c).getText().equals(item)) {
                assertTrue(c.isEnabled());
                // doClick(0) fires the item at once, without the pressed-look delay.
                edt(() -> ((JMenuItem) c).doClick(0));
            }
        assertTrue(plugin.isVisible());
        assertFalse(cal.isVisible());
        // The plugin must take the calendar's place: it shows at the calendar's location while the
        // calendar is hidden.
        assertEquals(cal.getLocation(), plugin.getLocation());
    }

    /** Ends the plugin with a button and checks the event it fires (the listener shows the calendar again). */
    private void end(Component plugin, String button, String event) throws Exception {
        events.clear();
        press(plugin, button);
        // Exactly one event, named for the button that was pressed.
        assertEquals(Arrays.asList(event), events);
        assertFalse(plugin.isVisible());
        assertTrue(cal.isVisible());
    }

    @Test
    public void pluginsOpenFromTheMenuAndEndWithTheirEvents() throws Exception {
        final NotePlugin note = new NotePlugin();
        final ToDoPlugin todo = new ToDoPlugin();
        final DayPlugin day = new DayPlugin();
        // Each listener records its event name and shows the calendar again, which end then
        // checks.
        note.addActionPerformedEventListener(e -> { events.add("performed"); cal.setVisible(true); });
        note.addActionCanceledEventListener(e -> { events.add("canceled"); cal.setVisible(true); });
        todo.addActionPerformedEventListener(e -> { events.add("performed"); cal.setVisible(true); });
        todo.addActionDiscardEventListener(e -> { events.add("discard"); cal.setVisible(true); });
        day.addActionPerformedEventListener(e -> { events.add("performed"); cal.setVisible(true); });
        final List<String> lists = new ArrayList<String>();
        // Keeps only property names starting with "all", so the list records just the changes of
        // the item lists.
        note.addPropertyChangeListener(e -> { if (e.getPropertyName().startsWith("all")) lists.add(e.getPropertyName()); });
        todo.addPropertyChangeListener(e -> { if (e.getPropertyName().startsWith("all")) lists.add(e.getPropertyName()); });
        edt(() -> {
            frame = new JFrame("CalendarTest");
            // With a null layout, the bounds set below are kept, so the calendar stays 160 by 176.
            JPanel p = new JPanel(null);
            cal.setBounds(5, 5, 160, 176);
            p.add(note);
            p.add(todo);
            p.add(day);
            p.add(cal);
            // Registers each plugin with the calendar; open then picks each of them from the menu
            // by its class name.
            cal.setInputPlugin(note);
            cal.setInputPlugin(todo);
            cal.setInputPlugin(day);
            frame.add(p);
            frame.setSize(250, 260);
            frame.setVisible(true);
        });
        assertNotNull(window("CalendarTest"));
        // A fixed first weekday keeps the column positions independent of the default locale.
        cal.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
        paint(); // as the shown frame does before any click

        open(note, "NotePlugin");
        all(note, TextArea.class).get(0).setText("Dentist");
        end(note, "Update", "performed");
        assertEquals("Dentist", note.getText());
        open(note, "NotePlugin");
        end(note, "Cancel", "canceled");

        open(todo, "ToDoPlugin");
        all(todo, TextArea.class).get(0).setText("Call Bob");
        end(todo, "Update", "performed");
        assertEquals(1, todo.getAllToDoItems().size());
        open(todo, "ToDoPlugin");
        end(todo, "Discard", "discard");
        assertEquals(0, todo.getAllToDoItems().size());
        // Expected order: the note Update, the to-do Update, then the to-do Discard; Cancel adds
        // no entry.
        assertEquals("Update and Discard report the changed lists",
                Arrays.asList("allNoteItems", "allToDoItems", "allToDoItems"), lists);

        // With a 60-minute step the list starts at 9:00 with hourly items, so selecting items 0
        // and 2 (9:00-10:00 and 11:00-12:00) yields the span 9:00-12:00.
        day.setTimeStep(60);
        open(day, "DayPlugin");
        java.awt.List list = all(day, java.awt.List.class).get(0);
        list.select(0);
        list.select(2);
        end(day, "Ok", "performed");
        assertEquals("9:00-12:00", day.getResultSelectedIntervalAsString());
    }

    /** Switching AM/PM looks the to-do up, as the hour and minute choices do. */
    @Test
    public void toDoAmPmChoiceLooksTheItemUp() throws Exception {
        final ToDoPlugin todo = new ToDoPlugin();
        todo.setInfo(null, null, 0, 0); // the first call only hides the panel
        // Java months are 0-based, so month 11 is December; the time is 09:14 in the morning.
        todo.setInfo(new GregorianCalendar(2026, 11, 18, 9, 14), null, 0, 0);
        todo.initPlugin();
        TextArea text = all(todo, TextArea.class).get(0);
        text.setText("Call Bob");
        // Saves the to-do under the 09:14 AM time.
        press(todo, "Update");
        todo.setInfo(new GregorianCalendar(2026, 11, 18, 21, 14), null, 0, 0);
        // The same day at 21:14 lands on the PM side, where no item was saved.
        todo.initPlugin(); // 09:14 PM: no item
        // The label is matched exactly, trailing space included.
        press(todo, "New ");
        assertEquals("", text.getText());
        // The third Choice in component order is taken as the AM/PM choice.
        final Choice amPm = all(todo, Choice.class).get(2);
        edt(() -> {
            amPm.select("AM");
            // Choice.select does not fire item events, so the handler is called directly with a
            // matching event.
            todo.itemStateChanged(new ItemEvent(amPm, ItemEvent.ITEM_STATE_CHANGED, "AM", ItemEvent.SELECTED));
        });
        // Back on AM the time is 09:14 AM again, which finds the saved item and fills the text
        // area with it.
        assertEquals("Call Bob", text.getText());
        // Once an item is found, its Discard button must be enabled.
        for (Button b : all(todo, Button.class))
            if (b.getLabel().equals("Discard"))
                assertTrue(b.isEnabled());
    }

    @Test
    public void themeAndHolidaysArePainted() throws Exception {
        cal.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
        cal.setSelectedDate(date(2030, 12, 10));
        // Holidays are given as dd/MM entries separated by commas.
        cal.setHolidays("25/12, 01/01");
        BufferedImage plain = paint();
        cal.setInputTheme(new BlueTheme());
        BufferedImage themed = paint();
        // (10, 35) lies in the header, above the grid that starts at y = 49; the mask drops the
        // alpha byte.
        assertEquals("default header", 0x7a96df, plain.getRGB(10, 35) & 0xffffff);
        assertNotEquals("the theme image", 0x7a96df, themed.getRGB(10, 35) & 0xffffff);
        // Only the red channel is compared, with a tolerance of 4.
        assertEquals("the theme image (0xc5d5fc)", 0xc5, (themed.getRGB(10, 35) >> 16) & 0xff, 4);
        // Dec 2030 starts on a Sunday, so the 25th is in row 3, column 3; the 24th beside it.
        assertTrue(red(themed, 3, 3));
        assertFalse(red(themed, 3, 2));
    }

    /**
     * Scans the 20 by 20 cell at row and column with the same origin (7, 49) and pitch as cell;
     * row 3, column 3 covers x 67 to 86 and y 109 to 128. True on any pure red pixel.
     */
    private static boolean red(BufferedImage img, int row, int col) {
        for (int x = 7 + 20 * col; x < 27 + 20 * col; x++)
            for (int y = 49 + 20 * row; y < 69 + 20 * row; y++)
                if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) return true;
        return false;
    }

    @Test
    public void holidaysMatchDayAndMonthInAnyYear() {
        // The spaces and the trailing comma must not stop both entries from being read.
        cal.setHolidays("01/01, 25/12 ,");
        assertTrue(cal.isHoliday(new GregorianCalendar(2030, 0, 1)));
        assertTrue(cal.isHoliday(new GregorianCalendar(1999, 11, 25)));
        assertFalse(cal.isHoliday(new GregorianCalendar(1999, 11, 24)));
        // The entry 01/12 is absent, so the first of December is no holiday: entries are read as
        // day then month.
        assertFalse("dd/MM, not MM/dd", cal.isHoliday(new GregorianCalendar(2030, 11, 1)));
        // null clears the list, so the date matched before no longer matches.
        cal.setHolidays(null);
        assertFalse(cal.isHoliday(new GregorianCalendar(2030, 0, 1)));
    }

    /**
     * Builds a day plugin with an hourly step, the given clock format and start interval, and
     * returns the items of its list.
     */
    private static String[] intervals(String interval, boolean h24) {
        DayPlugin d = new DayPlugin();
        // The first setInfo call only hides the panel, so the date goes in with the second call.
        d.setInfo(null, null, 0, 0);
        d.setInfo(java.util.Calendar.getInstance(), null, 0, 0);
        d.setTimeStep(60);
        d.setTimeFormat24h(h24);
        d.setInitialTimeInterval(interval);
        d.initPlugin();
        return all(d, java.awt.List.class).get(0).getItems();
    }

    @Test
    public void dayPluginIntervalList() {
        // An interval shorter than the step stays a single unchanged item in both clock formats.
        assertArrayEquals(new String[] {"9:00-9:05"}, intervals("9:00-9:05", false));
        assertArrayEquals(new String[] {"9:00-9:05"}, intervals("9:00-9:05", true));
        // Nine whole hours and a half-hour tail give 10 items; the trailing space is accepted.
        String[] l = intervals("9:00-18:30 ", true);
        assertEquals(10, l.length);
        assertEquals("9:00-10:00", l[0]);
        assertEquals("18:00-18:30", l[9]);
        l = intervals("9:00-18:30h", false);
        // In 12-hour format the last slot, 18:00-18:30, is shown as 6:00-6:30; the trailing h is
        // accepted.
        assertEquals("6:00-6:30", l[l.length - 1]);
        l = intervals("22:00-2:00", true);
        // An interval past midnight wraps, with 23:00-0:00 as the step across it.
        assertEquals(Arrays.asList("22:00-23:00", "23:00-0:00", "0:00-1:00", "1:00-2:00"), Arrays.asList(l));
    }

    @Test
    public void yearChangeKeepsTheShownDate() throws Exception {
        cal.setSelectedDate(date(2026, 12, 31));
        paint();
        // The result string is day, month and four-digit year, with no separators.
        assertEquals("31122026", cal.getResultSelectedDateAsString());
        cal.setInitialDate(date(2027, 1, 1));
        paint();
        assertEquals("01012027", cal.getResultSelectedDateAsString());
        cal.setSelectedDate(date(2030, 3, 5));
        paint();
        assertEquals(date(2030, 3, 5), cal.getSelectedDate());
        assertEquals("05032030", cal.getResultSelectedDateAsString());
        final List<JComboBox> boxes = all(cal, JComboBox.class);
        cal.setSelectedDate(date(2028, 1, 31));
        paint();
        // The first combo box found holds the months and the second the years; the day is kept
        // where possible and otherwise cut to the month's last day, so 31 becomes 29 in February
        // 2028.
        edt(() -> boxes.get(0).setSelectedItem("Feb"));
        paint();
        assertEquals("31 January becomes 29 February", "29022028", cal.getResultSelectedDateAsString());
        // 2029 is no leap year, so the 29th is cut to the 28th.
        edt(() -> boxes.get(1).setSelectedItem("2029"));
        paint();
        assertEquals("29 February 2028 becomes 28 February 2029", "28022029", cal.getResultSelectedDateAsString());
    }

    @Test
    public void layoutConstructorPaintsTheDayCircle() throws Exception {
        // Stops the calendar built for the field before replacing it, since tearDown stops only
        // the current one.
        cal.stop();
        cal = new Calendar(null);
        cal.setSelectedDate(date(2030, 12, 10));
        paint();
        assertTrue(all(cal, DayCircle.class).get(0).isVisible());
    }

    @Test
    public void atMidnightTheCalendarMovesToToday() throws Exception {
        cal.setInitialDate(date(2025, 6, 30));
        // Swaps the private clock for one that always reports midnight, through reflection.
        Field clock = Calendar.class.getDeclaredField("clock");
        clock.setAccessible(true);
        clock.set(cal, new IClock() {
            public Time getTime() {
                return new Time(new GregorianCalendar(2026, 0, 1, 0, 0, 0));
            }
        });
        // Gives the running calendar 2.5 seconds to read the faked time.
        Thread.sleep(2500);
        paint();
        // The expected string is the system's date, not the fake clock's year, so the move goes to
        // today's real date.
        assertEquals(new java.text.SimpleDateFormat("ddMMyyyy").format(new java.util.Date()), cal.getResultSelectedDateAsString());
    }
}
