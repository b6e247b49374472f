// Stand-in for the host server's framework (not part of this project's code): helpers for running
// commands; StreamConsumer reads a command's output stream line by line.
package com.syncsort.dp.xsb.commons.utility;

import com.syncsort.dp.xsb.commons.XSBException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class CommandExecutor {

    private CommandExecutor() {
    }

    /**
     * Run it (directly or in an executor): it reads lines of the stream set with setIs until end of
     * stream, hands each to consumeLine, then calls close(). A read error is rethrown unchecked.
     */
    public abstract static class StreamConsumer implements Runnable {

        private InputStream is;

        public void setIs(InputStream is) {
            this.is = is;
        }

        public InputStream getIs() {
            return is;
        }

        public abstract void consumeLine(String line);

        /** Closes the stream; subclasses may override when someone else owns it. */
        public void close() {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }

        @Override
        public void run() {
            try {
                if (is == null) {
                    return;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    consumeLine(line);
                }
            } catch (IOException e) {
                throw new XSBException("Failed to read command output", e);
            } finally {
                close();
            }
        }
    }
}
