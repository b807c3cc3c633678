/*
 * Checks property editors: the DateEditor's text, Java initializer, painted placeholder and custom
 * editor panel, whose calendar sets the editor's value on a press, and the clock editors for time
 * zones and display styles converting text, tags and initializer strings.
 */
package com.ibm.calendar.editors;

import static org.junit.Assert.*;

import com.ibm.JCalendarTest;
import com.ibm.calendar.Calendar;
import com.ibm.clock.editors.DisplayStyleEditor;
import com.ibm.clock.editors.TimeZoneEditor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JFrame;

import org.junit.Test;

import ij2x.ImageJTestCase;

public class EditorsTest extends ImageJTestCase {

    @Test
    public void dateEditorTextAndCustomEditor() throws Exception {
        final DateEditor ed = new DateEditor();
        // Month index 2 is March, which shows as 03 in the panel's ddMMyyyy string.
        java.util.Date d = new GregorianCalendar(2026, 2, 5).getTime();
        ed.setValue(d);
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(d), ed.getAsText());
        assertEquals("new java.util.Date(" + d.getTime() + "L)", ed.getJavaInitializationString());
        assertTrue(ed.supportsCustomEditor());
        BufferedImage img = new BufferedImage(400, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        ed.setValue(new java.util.Date(-100, 2, 3, 4, 5, 6)); // the placeholder: no holiday set
        ed.paintValue(g, new Rectangle(0, 0, 400, 20));
        int right = 0;
        // Finds the rightmost non-black pixel in the painted strip.
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 20; y++)
                if ((img.getRGB(x, y) & 0xffffff) != 0) right = x;
        // Painted from the left edge, the text should end within 3 pixels of its measured width.
        assertEquals("the placeholder text", g.getFontMetrics().stringWidth("no holiday added yet"), right, 3);
        ed.setValue(d);
        final JFrame f = new JFrame("DateEditorPanel");
        // Packs and shows the custom editor panel on the event thread.
        edt(() -> { f.add(ed.getCustomEditor()); f.pack(); f.setVisible(true); });
        try {
            final Calendar cal = all(f, Calendar.class).get(0);
            // Polls for up to five seconds until the panel's calendar reports a date.
            for (int i = 0; i < 50 && cal.getResultSelectedDateAsString().isEmpty(); i++)
                Thread.sleep(100);
            assertEquals("the panel shows the date", "05032026", cal.getResultSelectedDateAsString());
            java.util.Calendar shown = new GregorianCalendar(2026, 2, 5);
            // The cell of the 19th in the shown month, laid out with the default locale's first
            // weekday.
            final int[] xy = JCalendarTest.cell(shown, java.util.Calendar.getInstance().getFirstDayOfWeek(), 19);
            edt(() -> JCalendarTest.press(cal, xy, 1, 1, MouseEvent.MOUSE_PRESSED));
            // In the editor panel a single press is enough to set the editor's value.
            assertEquals(new GregorianCalendar(2026, 2, 19).getTime(), ed.getValue());
        } finally {
            edt(() -> f.dispose());
        }
    }

    @Test
    public void clockEditorsConvertTextAndTags() {
        TimeZoneEditor tz = new TimeZoneEditor();
        tz.setAsText("Europe/Berlin");
        assertEquals(TimeZone.getTimeZone("Europe/Berlin"), tz.getValue());
        assertEquals("Europe/Berlin", tz.getAsText());
        assertTrue(Arrays.asList(tz.getTags()).contains("America/New_York"));
        // The initializer string must match exactly, spaces included.
        assertEquals(" java.util.TimeZone.getTimeZone( \"Europe/Berlin\" )", tz.getJavaInitializationString());

        DisplayStyleEditor ds = new DisplayStyleEditor();
        // The tags come in index order, so SHORT stands for 2 and 1 for LONG.
        assertArrayEquals(new String[] {"FULL", "LONG", "SHORT"}, ds.getTags());
        ds.setAsText("SHORT");
        assertEquals(2, ds.getValue());
        assertEquals("SHORT", ds.getAsText());
        assertEquals("2", ds.getJavaInitializationString());
        ds.setValue(1);
        assertEquals("LONG", ds.getAsText());
    }
}
