/* Stand-in for the host application's PrioritizableWorker: a worker that names its priority. */
package org.torrirex.worker;

public interface PrioritizableWorker extends Worker {

    Priority getPriority();
}
