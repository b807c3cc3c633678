/*
 * Opens the JCalendar plugin through ImageJ and checks its window end to end: it is listed among
 * ImageJ's non-image windows, it holds two clocks showing the current hour, a single press on a
 * day cell selects that day without reporting it, and a double click reports it once. Closing the
 * window must dispose it, unlist it and lower GUI.relRightCount by exactly one. The static helpers
 * cell and press are also used by the other calendar tests to hit grid cells with synthetic mouse
 * events.
 */
package com.ibm;

import static org.junit.Assert.*;

import com.ibm.calendar.Calendar;
import com.ibm.clock.IClock;

import ij.IJ;
import ij.WindowManager;
import ij.gui.GUI;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ij2x.ImageJTestCase;

public class JCalendarTest extends ImageJTestCase {

    /** Centre of the day's cell in the calendar's grid for the month aCal shows. */
    public static int[] cell(java.util.Calendar shown, int firstDayOfWeek, int day) {
        // Works on a clone, so setting the date to the 1st does not move the caller's calendar.
        java.util.Calendar c = (java.util.Calendar) shown.clone();
        c.set(java.util.Calendar.DATE, 1);
        // i is the day's zero-based index in the grid, read row by row: the weekday offset of the
        // 1st from the first column, plus day - 1; the + 7 keeps the value positive before the
        // modulo. With a Sunday-first week (1) and a month starting on a Wednesday (4), day 15
        // gives (4 - 1 + 7) % 7 + 14 = 17.
        int i = (c.get(java.util.Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7 + day - 1;
        // Cells are 20 pixels square, the grid starts at (7, 49) and + 10 reaches the centre, so i
        // = 17 (column 3, row 2) gives (77, 99).
        return new int[] {7 + 20 * (i % 7) + 10, 49 + 20 * (i / 7) + 10};
    }

    /**
     * Button 1 gets BUTTON1_DOWN_MASK and any other number gets BUTTON3_DOWN_MASK; callers run it
     * through edt, so the event is handled on the event thread.
     */
    public static void press(Component c, int[] xy, int button, int clicks, int id) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
            button == 1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK, xy[0], xy[1], clicks, false, button));
    }

    @Test
    public void calendarWindowSelectsReportsAndCloses() throws Exception {
        IJ.runPlugIn("com.ibm.JCalendar", "");
        final Frame f = (Frame) window("JCalendar");
        assertNotNull("the calendar window opens", f);
        // Read before the window closes, so the drop by one can be checked after closing.
        int relRightCount = GUI.relRightCount;
        try {
            assertTrue(Arrays.asList(WindowManager.getNonImageWindows()).contains(f));
            List<IClock> clocks = all(f, IClock.class);
            assertEquals(2, clocks.size());
            for (IClock k : clocks) {
                assertTrue(k.isShowing() && k.getWidth() >= 100);
                assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY), k.getTime().getHour());
            }
            final Calendar cal = all(f, Calendar.class).get(0);
            // Polls for up to five seconds until the calendar reports a date string.
            for (int i = 0; i < 50 && cal.getResultSelectedDateAsString().isEmpty(); i++)
                Thread.sleep(100); // painted: the lists hold the month and year
            final int[] xy = cell(java.util.Calendar.getInstance(), java.util.Calendar.getInstance().getFirstDayOfWeek(), 15);
            final List<Object> reported = new ArrayList<Object>();
            // Records the selected date at each report, so the test can check both how many
            // reports arrive and which date they carry.
            cal.addDateSelectedEventListener(e -> reported.add(cal.getSelectedDate()));
            // edt waits until the press is handled, so the selected date read next already
            // reflects it.
            edt(() -> press(cal, xy, 1, 1, MouseEvent.MOUSE_PRESSED));
            java.util.Calendar sel = java.util.Calendar.getInstance();
            sel.setTime(cal.getSelectedDate());
            assertEquals(15, sel.get(java.util.Calendar.DATE));
            assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH), sel.get(java.util.Calendar.MONTH));
            assertTrue("a single press reports nothing", reported.isEmpty());
            edt(() -> press(cal, xy, 1, 2, MouseEvent.MOUSE_CLICKED));
            assertEquals(Arrays.<Object>asList(cal.getSelectedDate()), reported);
        } finally {
            // Runs even when an assertion fails, so the window never stays open for later tests.
            edt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
        }
        assertFalse(f.isDisplayable());
        assertFalse(Arrays.asList(WindowManager.getNonImageWindows()).contains(f));
        assertEquals("closing runs once", relRightCount - 1, GUI.relRightCount);
    }
}
