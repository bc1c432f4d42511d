/*
 * Builds a MonitorsView without showing it, after recording one hit each for monitors read and
 * write in group view.a and other in group view.b. It reaches the toolbar's combo, filter field
 * and clear button by child index, so reordering the toolbar breaks the test. It checks four
 * things: the combo renders a group by its id, selecting a group lists its monitors, the filter
 * narrows rows by name, and the clear button empties both the MonitorService and the combo.
 */
package org.torrirex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.torrirex.monitor.MonitorGroup;
import org.torrirex.monitor.MonitorService;

class MonitorsViewTest {

    @Test
    void groupFilterAndClear() throws Exception {
        MonitorService monitorService = MonitorService.getInstance();
        monitorService.start("view.a", "read").stop();
        monitorService.start("view.a", "write").stop();
        monitorService.start("view.b", "other").stop();
        MonitorGroup group = monitorService.getMonitorGroup("view.a");

        MonitorsView view = new MonitorsView();
        view.putClientProperty("title", "Monitors");
        view.addNotify();
        JToolBar toolbar = (JToolBar) view.getComponent(0);
        JComboBox groups = (JComboBox) toolbar.getComponent(1);
        JTextField filter = (JTextField) toolbar.getComponent(4);
        JButton clear = (JButton) toolbar.getComponent(6);
        JTable table = (JTable) ((JScrollPane) view.getComponent(1)).getViewport().getView();

        JLabel shown = (JLabel) groups.getRenderer()
                .getListCellRendererComponent(new JList(), group, 0, false, false);
        assertEquals("view.a", shown.getText());

        SwingUtilities.invokeAndWait(() -> groups.setSelectedItem(group));
        // Two rows because view.a holds read and write. Read comes first since the stub group
        // keeps monitors sorted by name, and its second column is expected to hold the hit count,
        // 1.
        assertEquals(2, table.getRowCount());
        assertEquals("read", table.getValueAt(0, 0));
        assertEquals(1L, table.getValueAt(0, 1));

        SwingUtilities.invokeAndWait(() -> filter.setText("wri"));
        // An empty task queued after the text change runs only once everything already queued on
        // the event thread is done, so the filtered row count is settled before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, table.getRowCount());
        assertEquals("write", table.getValueAt(0, 0));
        SwingUtilities.invokeAndWait(() -> filter.setText(""));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, table.getRowCount());

        SwingUtilities.invokeAndWait(clear::doClick);
        // Clearing empties the MonitorService singleton that every other test shares.
        assertTrue(monitorService.getMonitorGroups().isEmpty());
        assertEquals(0, groups.getItemCount());
    }
}
