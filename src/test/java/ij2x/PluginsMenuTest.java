/*
 * Builds a temporary plugins folder holding a jar with only plugins.config, refreshes ImageJ's
 * menus from it, and checks that every config entry appears under Plugins>ij2x. Each entry must
 * also map to a loadable PlugIn or PlugInFilter class with a public no-argument constructor.
 */
package ij2x;

import static org.junit.Assert.*;

import ij.Menus;
import ij.plugin.PlugIn;
import ij.plugin.filter.PlugInFilter;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class PluginsMenuTest extends ImageJTestCase {

    /**
     * Every plugins.config entry names a PlugIn with a public no-argument constructor, and ImageJ,
     * given <plugins.dir>/plugins/ij2x_.jar holding that file, installs it under Plugins>ij2x. The
     * tests run before the jar is packaged, so the jar here holds plugins.config alone; the classes
     * come from the class path, as they do for the run command.
     */
    @Test
    public void pluginsConfigEntriesAreInstalledUnderPluginsIj2x() throws Exception {
        // Layout ImageJ expects: <plugins.dir>/plugins/ij2x_.jar; each file is marked for deletion
        // on exit.
        File dir = Files.createTempDirectory("ij2x").toFile();
        File plugins = new File(dir, "plugins");
        assertTrue(plugins.mkdir());
        dir.deleteOnExit();
        plugins.deleteOnExit();
        new File(plugins, "ij2x_.jar").deleteOnExit();
        List<String[]> entries = new ArrayList<String[]>();
        // Copies plugins.config into the jar line by line while collecting its entries, so the
        // menu and the assertions come from the same lines.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(plugins, "ij2x_.jar")));
             BufferedReader r = new BufferedReader(new InputStreamReader(
                     ImageJTestCase.class.getResourceAsStream("/plugins.config"), "UTF-8"))) {
            jar.putNextEntry(new JarEntry("plugins.config"));
            for (String line; (line = r.readLine()) != null; ) {
                jar.write((line + "\n").getBytes("UTF-8"));
                // Blank and # lines are skipped; a line such as `Plugins>ij2x, "Bar", a.B` splits
                // into menu path, quoted label and class name.
                if (!line.trim().isEmpty() && !line.startsWith("#"))
                    entries.add(line.split(",\\s*"));
            }
        }
        assertFalse(entries.isEmpty());
        // Menus reads the plugins folder from this system property during the refresh below.
        System.setProperty("plugins.dir", dir.getPath());
        // The refresh runs on its own thread with a 20-second join, so a hang fails the assertion
        // instead of blocking the run.
        Thread t = new Thread(Menus::updateImageJMenus);
        t.start();
        t.join(20000);
        assertFalse("Refresh Menus did not return", t.isAlive());

        Menu ij2x = submenu(Menus.getMenuBar(), "Plugins", "ij2x");
        assertNotNull(ij2x);
        for (String[] e : entries) {
            // The label is quoted in the config but not in the menu or command table.
            String label = e[1].replace("\"", "");
            assertEquals("Plugins>ij2x", e[0]);
            Class<?> c = Class.forName(e[2].trim());
            assertTrue(e[2], PlugIn.class.isAssignableFrom(c) || PlugInFilter.class.isAssignableFrom(c));
            // getConstructor throws NoSuchMethodException when no public no-argument constructor
            // exists, which fails the check.
            c.getConstructor();
            // Menus.getCommands maps each menu label to the class that runs it.
            assertEquals(e[2].trim(), Menus.getCommands().get(label));
            assertNotNull(label, item(ij2x, label));
        }
    }

    /**
     * Returns null when no top-level menu has that label; the cast fails if the item found is a
     * plain MenuItem.
     */
    private static Menu submenu(MenuBar bar, String menu, String sub) {
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (menu.equals(bar.getMenu(i).getLabel()))
                return (Menu) item(bar.getMenu(i), sub);
        return null;
    }

    private static MenuItem item(Menu m, String label) {
        for (int i = 0; i < m.getItemCount(); i++)
            if (label.equals(m.getItem(i).getLabel()))
                return m.getItem(i);
        return null;
    }
}
