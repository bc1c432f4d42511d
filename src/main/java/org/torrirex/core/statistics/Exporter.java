/*
 * Contract for writing one provider's report to a character stream; the caller that opens the
 * writer also closes it.
 */
package org.torrirex.core.statistics;

import java.io.IOException;
import java.io.Writer;

public interface Exporter {

	void export(Writer out, ExporterProvider provider) throws IOException;
}
