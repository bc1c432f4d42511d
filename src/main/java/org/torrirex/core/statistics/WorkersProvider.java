/*
 * Builds the workers report from WorkerService: queue size, pool size and thread pool count as
 * attributes, then tables of thread pools, running workers and completed workers. Attributes are
 * read in the constructor, the thread pool table when its section is created, and each worker
 * table on the first getWorkers call. Because of this, the parts can reflect slightly different
 * moments. Both worker tables leave out ExporterWorker instances, so the job writing the report is
 * not listed in it.
 */
package org.torrirex.core.statistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.torrirex.utilities.CollectionUtilities;
import org.torrirex.worker.ScheduledWorker;
import org.torrirex.worker.ThreadPool;
import org.torrirex.worker.Worker;
import org.torrirex.worker.WorkerFuture;
import org.torrirex.worker.WorkerService;

public class WorkersProvider extends AbstractExportProvider {

	/**
	 * Shared layout for the worker tables: subclasses supply the list, and this class maps each
	 * WorkerFuture to the nine columns.
	 */
	abstract class AbstractWorkersSection implements Section {

		public abstract List<WorkerFuture> getWorkers();

		public boolean validateWorker(Worker worker) {
			return !(worker instanceof ExporterWorker);
		}

		public int getColumnCount() {
			return 9;
		}

		public int getRowCount() {
			// Calling this triggers the subclass's lazy load, so the later getCell calls index
			// into the same cached list.
			return getWorkers().size();
		}

		public String getColumnName(int index) {
			switch (index) {
			case 0:
				return "Name";
			case 1:
				return "Thread Pool";
			case 2:
				return "Create Time";
			case 3:
				return "Start Time";
			case 4:
				return "End Time";
			case 5:
				return "Duration";
			case 6:
				return "Scheduled";
			case 7:
				return "Delay";
			case 8:
				return "Period";
			default:
				return "#MISSING";
			}
		}

		public String getCell(int rowIndex, int columnIndex) {
			WorkerFuture workerFuture = getWorkers().get(rowIndex);
			Worker worker = workerFuture.getWorker();
			// Only scheduled workers fill the Delay and Period columns. For example, a worker with
			// a 30-second period shows getDurationAsString(30000), because values are requested in
			// milliseconds.
			boolean isScheduled = worker instanceof ScheduledWorker;
			switch (columnIndex) {
			case 0:
				return worker.getName();
			case 1:
				// A future with no thread pool gets an empty cell.
				if (workerFuture.getThreadPool() != null) {
					return workerFuture.getThreadPool().getName();
				} else {
					return "";
				}
			case 2:
				return ExporterUtilities.getDate(workerFuture.getCreateTime());
			case 3:
				return ExporterUtilities.getDate(workerFuture.getStartTime());
			case 4:
				return ExporterUtilities.getDate(workerFuture.getEndTime());
			case 5:
				return ExporterUtilities.getDurationAsString(workerFuture.getDuration());
			case 6:
				return Boolean.toString(isScheduled);
			case 7:
				if (isScheduled) {
					return ExporterUtilities.getDurationAsString(((ScheduledWorker) worker)
							.getDelay(TimeUnit.MILLISECONDS));
				} else {
					return "";
				}
			case 8:
				if (isScheduled) {
					return ExporterUtilities.getDurationAsString(((ScheduledWorker) worker)
							.getPeriod(TimeUnit.MILLISECONDS));
				} else {
					return "";
				}
			default:
				return "#MISSING";
			}
		}
	}

	class ThreadPoolsSection implements Section {

		private List<ThreadPool> threadPools;

		ThreadPoolsSection() {
			WorkerService workerService = WorkerService.getInstance();
			// Copied at construction, so the row count and the cells come from the same snapshot.
			this.threadPools = new ArrayList<ThreadPool>(workerService.getThreadPools());
		}

		public String getTitle() {
			return "Thread Pools";
		}

		public int getColumnCount() {
			return 4;
		}

		public int getRowCount() {
			return threadPools.size();
		}

		public String getColumnName(int index) {
			switch (index) {
			case 0:
				return "Id";
			case 1:
				return "Name";
			case 2:
				return "Queued Workers";
			case 3:
				return "Running Workers";
			default:
				return "#MISSING";
			}
		}

		public String getCell(int rowIndex, int columnIndex) {
			ThreadPool threadPool = threadPools.get(rowIndex);
			switch (columnIndex) {
			case 0:
				return threadPool.getId();
			case 1:
				return threadPool.getName();
			case 2:
				return Integer.toString(threadPool.getQueuedWorkers());
			case 3:
				return Integer.toString(threadPool.getRunningWorkers());
			default:
				return "#MISSING";
			}
		}
	}

	class RunningWorkersSection extends AbstractWorkersSection {

		private List<WorkerFuture> runningWorkers;

		RunningWorkersSection() {
		}

		@Override
		public List<WorkerFuture> getWorkers() {
			// The list is loaded on first use and cached for the life of the section, so repeated
			// calls from the exporter neither query again nor see rows shift.
			if (runningWorkers == null) {
				WorkerService workerService = WorkerService.getInstance();
				runningWorkers = new ArrayList<WorkerFuture>();
				Collection<WorkerFuture> futures = workerService.getRunningWorkers();
				for (WorkerFuture future : futures) {
					if (validateWorker(future.getWorker())) {
						runningWorkers.add(future);
					}
				}
			}
			return runningWorkers;
		}

		public String getTitle() {
			return "Running Workers";
		}

	}

	class CompleteWorkersSection extends AbstractWorkersSection {

		private List<WorkerFuture> completeWorkers;

		CompleteWorkersSection() {
		}

		@Override
		public List<WorkerFuture> getWorkers() {
			// Loaded and cached exactly like the running list, with the same filter applied.
			if (completeWorkers == null) {
				WorkerService workerService = WorkerService.getInstance();
				completeWorkers = new ArrayList<WorkerFuture>();
				Collection<WorkerFuture> futures = workerService.getCompleteWorkers();
				for (WorkerFuture future : futures) {
					if (validateWorker(future.getWorker())) {
						completeWorkers.add(future);
					}
				}
			}
			return completeWorkers;
		}

		public String getTitle() {
			return "Complete Workers";
		}
	}

	public WorkersProvider() {
		WorkerService workerService = WorkerService.getInstance();
		addAttribute("Queue Size", Integer.toString(workerService.getQueueSize()));
		addAttribute("Pool Size", Integer.toString(workerService.getPoolSize()));
		addAttribute("Thread Pools", Integer.toString(workerService.getThreadPools().size()));
	}

	public String getTitle() {
		return "Workers";
	}

	public String getAttributesTitle() {
		return "Worker Manager";
	}

	public int getAttributeColumns() {
		// With three attributes and three columns, the grid is a single row.
		return 3;
	}

	public Collection<Section> getSections() {
		// The order in which sections are added here is the order of the tables on the page.
		Collection<Section> sections = CollectionUtilities.newList();
		sections.add(new ThreadPoolsSection());
		sections.add(new RunningWorkersSection());
		sections.add(new CompleteWorkersSection());
		return sections;
	}
}
