/* Stand-in for the host application's Priority: each priority has its own ThreadPool. */
package org.torrirex.worker;

public enum Priority {
    LOW, NORMAL
}
