/*
 * Swing panel showing live monitor statistics: a combo box of monitor groups, a name filter, a
 * Clear button and a table of timing figures for the selected group. Components are built lazily
 * the first time the panel is attached to a displayable parent, and that also schedules a worker
 * that calls refresh. Refresh work is posted to the event dispatch thread. There the table and
 * combo models rebuild their cached lists from MonitorService and either fire a change event or
 * just repaint. Both models also rebuild on read once the cache is older than a set age: two
 * seconds for monitors, thirty for groups.
 */
package org.torrirex.core;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.monitor.Monitor;
import org.torrirex.monitor.MonitorGroup;
import org.torrirex.monitor.MonitorService;
import org.torrirex.utilities.DateTimeUtilities;
import org.torrirex.utilities.StringUtilities;
import org.torrirex.utilities.TimeUtilities;
import org.torrirex.worker.Worker;
import org.torrirex.worker.WorkerService;

class MonitorsView extends JPanel {

    private static Logger LOGGER = LoggerFactory.getLogger(MonitorsView.class);

    public static final String NAME = "Web Server";

    private JTable monitors;
    private JTextField filter;

    private JComboBox groups;

    private MonitorGroup group;

    /**
     * Builds nothing; all children are created in addNotify once the panel has a parent.
     */
    public MonitorsView() {
    }

    @Override
    public void addNotify() {
        super.addNotify();

        // addNotify runs again whenever the panel is removed and re-added. The component count
        // guards against building a second toolbar and table, and against scheduling a second
        // refresh worker.
        if (getComponentCount() == 0) {
            initComponents();
        }
    }

    private void initComponents() {
        setLayout(new BorderLayout());

        JToolBar toolbar = new JToolBar();
        add(toolbar, BorderLayout.NORTH);

        toolbar.add(new JLabel("Categories: "));
        // The group model starts with no selection, so the table keeps its default empty model
        // until the user picks a group.
        groups = new JComboBox(new MonitorGroupListModel());
        // Caps the width at 300 pixels but keeps the preferred height, so the toolbar cannot
        // stretch the combo across its whole width.
        groups.setMaximumSize(
                new Dimension(300, (int) groups.getPreferredSize().getHeight()));
        groups.setRenderer(new MonitorGroupRenderer());
        groups.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A selection change delivers a DESELECTED event for the old item and a SELECTED
                // event for the new one; only the new group is loaded.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    MonitorGroup group = (MonitorGroup) e.getItem();
                    if (group != null) {
                        loadGroup(group);
                    }
                }
            }
        });
        toolbar.add(groups);

        toolbar.addSeparator();
        toolbar.add(new JLabel("Filter: "));
        filter = new JTextField();
        filter.getDocument().addDocumentListener(new FilterDocumentListener());
        toolbar.add(filter);

        toolbar.addSeparator();
        JButton clear = new JButton("Clear");
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // After the service is cleared, a fresh group model replaces the old one. This
                // drops the combo's cached groups and its selection instead of waiting out their
                // thirty-second expiry.
                MonitorService.getInstance().clear();
                groups.setModel(new MonitorGroupListModel());
                refresh();
            }
        });
        toolbar.add(clear);

        monitors = new JTable();
        // Columns come only from setupMonitors. Without this, each new model set in loadGroup
        // would recreate default columns and lose the headers, widths and renderers.
        monitors.setAutoCreateColumnsFromModel(false);
        setupMonitors();
        add(new JScrollPane(monitors), BorderLayout.CENTER);

        // RefreshMonitors is handed to the worker service with one-second timing arguments; it is
        // the loop that keeps the table and combo current.
        WorkerService.getInstance()
                .execute(new RefreshMonitors(), 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Each selection gets a new table model. Setting it makes the table reload its rows, while the
     * custom columns survive because auto-creation is off.
     */
    private void loadGroup(MonitorGroup group) {
        this.group = group;
        monitors.setModel(new MonitorGroupTableModel(group));
    }

    /**
     * Builds ten columns bound by model index: name, hit count, six durations and two access
     * times. Every column except the name is right-aligned.
     */
    private void setupMonitors() {
        TableColumnModel columns = new DefaultTableColumnModel();
        TableColumn tableColumn = new TableColumn(0, 230);
        tableColumn.setHeaderValue("Name");
        columns.addColumn(tableColumn);

        DefaultTableCellRenderer rightAlign = new DefaultTableCellRenderer();
        rightAlign.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);

        tableColumn = new TableColumn(1, 80);
        tableColumn.setHeaderValue("Hits");
        tableColumn.setCellRenderer(rightAlign);
        columns.addColumn(tableColumn);

        tableColumn = new TableColumn(2, 100);
        tableColumn.setHeaderValue("Total");
        tableColumn.setCellRenderer(rightAlign);
        columns.addColumn(tableColumn);

        tableColumn = new TableColumn(3, 100);
        tableColumn.setHeaderValue("Total w/o");
        tableColumn.setCellRenderer(rightAlign);
        columns.addColumn(tableColumn);

        tableColumn = new TableColumn(4, 80);
        tableColumn.setHeaderValue("Average");
        tableColumn.setCellRenderer(rightAlign);
        columns.addColumn(tableColumn);

        tableColumn = new TableColumn(5, 80);
        tableColumn.setHeaderValue("Average w/o");
        tableColumn.setCellRenderer(rightAlign);
        columns.addColumn(tableColumn);

        tableColumn = new TableColumn(6, 80);
        tableColumn.setHeaderValue("Minim");
        tableColumn.setCellRenderer(rightAlign);
        columns.addColumn(tableColumn);

        tableColumn = new TableColumn(7, 80);
        tableColumn.setHeaderValue("Maxim");
        tableColumn.setCellRenderer(rightAlign);
        columns.addColumn(tableColumn);

        tableColumn = new TableColumn(8, 130);
        tableColumn.setHeaderValue("First Hit");
        tableColumn.setCellRenderer(rightAlign);
        columns.addColumn(tableColumn);

        tableColumn = new TableColumn(9, 130);
        tableColumn.setHeaderValue("Last Hit");
        tableColumn.setCellRenderer(rightAlign);
        columns.addColumn(tableColumn);

        monitors.setColumnModel(columns);
    }

    /**
     * Called from the worker thread as well as from Swing listeners; the models' own refresh
     * methods move the actual work onto the event thread. The instanceof check skips the table
     * until a group is loaded, because until then it still holds its default model.
     */
    private void refresh() {
        if (monitors.getModel() instanceof MonitorGroupTableModel) {
            MonitorGroupTableModel tableModel =
                    (MonitorGroupTableModel) monitors.getModel();
            tableModel.refresh();
        }

        if (groups.getModel() instanceof MonitorGroupListModel) {
            MonitorGroupListModel comboModel =
                    (MonitorGroupListModel) groups.getModel();
            comboModel.refresh();
        }
    }

    /**
     * The periodic worker only queues refreshes, so execute returns at once with no result.
     */
    class RefreshMonitors implements Worker {

        public String getName() {
            return "Refres Monitors";
        }

        public Object execute() throws Exception {
            refresh();
            return null;
        }
    }

    /**
     * Table model over one group's monitors, filtered by the text of the filter field. The cached
     * list lives in a volatile field and is always replaced whole, never modified, so a reader
     * sees either the old list or the new one.
     */
    class MonitorGroupTableModel extends AbstractTableModel {

        private MonitorGroup group;
        private volatile List<Monitor> monitors = new ArrayList<Monitor>();
        private volatile long lastUpdate;

        MonitorGroupTableModel(MonitorGroup group) {
            this.group = group;
        }

        public int getRowCount() {
            return getMonitors().size();
        }

        public int getColumnCount() {
            return 12;
        }

        /**
         * The cache is stale after two seconds; for example, a read 2500 ms after the last rebuild
         * triggers buildMonitors again.
         */
        private boolean isExpired() {
            return (System.currentTimeMillis() - lastUpdate) > 2000;
        }

        /**
         * Copies the group's monitors into a new list, so later changes to the group's membership
         * do not alter the rows on screen. The filter is a case-sensitive substring match on the
         * name; an empty filter keeps every monitor.
         */
        private List<Monitor> buildMonitors() {
            String filter = MonitorsView.this.filter.getText();

            List<Monitor> monitors;

            if (StringUtilities.isEmpty(filter)) {
                monitors = new ArrayList<Monitor>(group.getMonitors());
            } else {
                monitors = new ArrayList<Monitor>();
                for (Monitor monitor : group.getMonitors()) {
                    if (monitor.getName().contains(filter)) {
                        monitors.add(monitor);
                    }
                }
            }
            return monitors;
        }

        /**
         * Rebuilds lazily on read when the cache is expired. Rows can therefore change between the
         * table's calls to getRowCount and getValueAt, which is why getValueAt checks the index.
         */
        private List<Monitor> getMonitors() {
            if (monitors == null || isExpired()) {
                monitors = buildMonitors();
                lastUpdate = System.currentTimeMillis();
            }
            return monitors;
        }

        /**
         * The rebuild runs on the event dispatch thread and reads the filter field there. If the
         * row count changed, a full data change makes the table re-query its rows; if it did not,
         * a repaint is enough to re-read the cell values. For example, 5 rows becoming 7 fires the
         * event, while 5 rows with new hit counts only repaint. Resetting lastUpdate keeps reads
         * from rebuilding the list again right away.
         */
        private void refresh() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    List<Monitor> monitors = buildMonitors();

                    if (monitors.size() != MonitorGroupTableModel.this.monitors.size()) {
                        MonitorGroupTableModel.this.monitors = monitors;
                        fireTableDataChanged();
                    } else {
                        MonitorGroupTableModel.this.monitors = monitors;
                        MonitorsView.this.monitors.repaint();
                    }

                    lastUpdate = System.currentTimeMillis();
                }
            });
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            List<Monitor> monitors = getMonitors();

            // An index beyond the current list, possible after a rebuild shrank it, renders as an
            // empty string instead of throwing.
            if (rowIndex >= monitors.size()) {
                return "";
            }

            Monitor monitor = monitors.get(rowIndex);
            switch (columnIndex) {
            case 0:
                return monitor.getName();
            case 1:
                return monitor.getHits();
            case 2:
                // The timing columns return strings already formatted by TimeUtilities rather than
                // numbers; only the hit count is returned as a raw value.
                return TimeUtilities.getNanoDurationAsString(monitor.getTotal());
            case 3:
                return TimeUtilities.getNanoDurationAsString(monitor.getTotalWO());
            case 4:
                return TimeUtilities.getNanoDurationAsString(monitor.getAverage());
            case 5:
                return TimeUtilities.getNanoDurationAsString(monitor.getAverageWO());
            case 6:
                return TimeUtilities.getNanoDurationAsString(monitor.getMinimum());
            case 7:
                return TimeUtilities.getNanoDurationAsString(monitor.getMaximum());
            case 8:
                // Both access times use the short date-and-time format.
                return DateTimeUtilities.format(DateTimeUtilities.FormatType.SHORT,
                                                DateTimeUtilities.ComponentType.DATE_TIME,
                                                monitor.getFirstAccess());
            case 9:
                return DateTimeUtilities.format(DateTimeUtilities.FormatType.SHORT,
                                                DateTimeUtilities.ComponentType.DATE_TIME,
                                                monitor.getLastAccess());
            default:
                return "";
            }
        }
    }

    /**
     * Shows the group's name instead of its toString. A null value, as when nothing is selected,
     * keeps the empty text set by the superclass.
     */
    static class MonitorGroupRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected,
                                               cellHasFocus);

            if (value != null) {
                MonitorGroup monitorGroup = (MonitorGroup) value;
                setText(monitorGroup.getName());
            }

            return this;
        }
    }

    /**
     * Combo model over all groups in MonitorService, cached for thirty seconds and replaced whole
     * on refresh. The selection is stored separately and is never checked against the list.
     */
    class MonitorGroupListModel extends AbstractListModel implements ComboBoxModel {

        private volatile List<MonitorGroup> monitorGroups = new ArrayList<MonitorGroup>();
        private volatile long lastUpdate;
        private Object selected;

        private boolean isExpired() {
            // The limit is 30 000 ms; reads within that window reuse the cached list.
            return (System.currentTimeMillis() - lastUpdate) > 1000 * 30;
        }

        private List<MonitorGroup> getMonitorGroups() {
            if (monitorGroups == null || isExpired()) {
                monitorGroups = new ArrayList<MonitorGroup>(
                        MonitorService.getInstance().getMonitorGroups());
                lastUpdate = System.currentTimeMillis();
            }

            return monitorGroups;
        }

        /**
         * Follows the same size-based rule as the table model: a different group count fires
         * contentsChanged from index 0 up to the new size, otherwise the combo only repaints.
         */
        private void refresh() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    List<MonitorGroup> monitorGroups =
                            new ArrayList<MonitorGroup>(
                                    MonitorService.getInstance().getMonitorGroups());

                    if (monitorGroups.size()
                            != MonitorGroupListModel.this.monitorGroups.size()) {
                        MonitorGroupListModel.this.monitorGroups = monitorGroups;
                        fireContentsChanged(this, 0,
                                            MonitorGroupListModel.this.monitorGroups
                                                    .size());
                    } else {
                        MonitorGroupListModel.this.monitorGroups = monitorGroups;
                        MonitorsView.this.groups.repaint();
                    }

                    lastUpdate = System.currentTimeMillis();
                }
            });
        }

        /**
         * No event is fired here. JComboBox detects the changed selection after this call and
         * raises the item events that load the group.
         */
        public void setSelectedItem(Object anItem) {
            this.selected = anItem;
        }

        public Object getSelectedItem() {
            return selected;
        }

        public int getSize() {
            return getMonitorGroups().size();
        }

        public Object getElementAt(int index) {
            return getMonitorGroups().get(index);
        }
    }

    /**
     * Each insert or removal in the filter field triggers a full refresh, whose rebuild reads the
     * new filter text on the event thread. Attribute-only changes are ignored because they leave
     * the text as it was.
     */
    class FilterDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent e) {
            refresh();
        }

        public void removeUpdate(DocumentEvent e) {
            // Removals are handled exactly like insertions.
            insertUpdate(e);
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }
}
