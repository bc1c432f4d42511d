/* Stand-in for the host application's Worker: a job that WorkerService runs. */
package org.torrirex.worker;

public interface Worker {

    String getName();

    Object execute() throws Exception;
}
