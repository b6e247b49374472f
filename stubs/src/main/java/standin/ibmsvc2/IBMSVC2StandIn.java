// Stands in for the IBMSVC2 storage system (not part of this project's code): an SSH server that
// answers the system's command line from an in-memory model, so the project's SSH CLI connection
// can talk to it. Password login, one exec channel per command, sessions are never closed for
// idleness. Try it alone with:  ssh superuser@127.0.0.1 lsvdisk -delim ,
package standin.ibmsvc2;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.kex.DHFactory;
import org.apache.sshd.common.kex.KeyExchangeFactory;
import org.apache.sshd.core.CoreModuleProperties;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBMSVC2StandIn {

	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2StandIn.class);

	public static final String PROP_ADDRESS = "ibmsvc2.standin.address";
	public static final String PROP_PORT = "ibmsvc2.standin.port";
	public static final String PROP_USER = "ibmsvc2.standin.user";
	public static final String PROP_PASSWORD = "ibmsvc2.standin.password";
	/** Optional: time zone of the system's clock (default: the JVM's). */
	public static final String PROP_TIMEZONE = "ibmsvc2.standin.timezone";
	/** Optional: seconds a clone volume group stays in population (default 10). */
	public static final String PROP_POPULATION_SECONDS = "ibmsvc2.standin.populationseconds";

	private final String address;
	private final int port;
	private final String user;
	private final String password;
	private final IBMSVC2StandInCli cli;

	private SshServer sshd;
	private ExecutorService executor;

	/** A stand-in configured from the system properties (see PROP_*). */
	public IBMSVC2StandIn() {
		this(System.getProperty(PROP_ADDRESS, "127.0.0.1"), Integer.getInteger(PROP_PORT, 22),
				System.getProperty(PROP_USER, "superuser"), System.getProperty(PROP_PASSWORD, "passw0rd"));
	}

	/** port 0 picks a free port; see getPort(). */
	public IBMSVC2StandIn(String address, int port, String user, String password) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
		String tz = System.getProperty(PROP_TIMEZONE);
		TimeZone zone = tz == null ? TimeZone.getDefault() : TimeZone.getTimeZone(tz);
		long populationMillis = Long.getLong(PROP_POPULATION_SECONDS, 10L) * 1000L;
		this.cli = new IBMSVC2StandInCli(new IBMSVC2StandInModel(address, zone, populationMillis));
	}

	public synchronized IBMSVC2StandIn start() throws IOException {
		if (sshd != null) {
			return this;
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ibmsvc2-standin-command");
			t.setDaemon(true);
			return t;
		});
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost(address);
		server.setPort(port);

		// An older client offers only ecdh-sha2-nistp256 / diffie-hellman-group14-sha1 and
		// ecdsa or ssh-rsa host keys: an EC P-256 host key, and group14-sha1 kept in the list.
		SimpleGeneratorHostKeyProvider hostKeys = new SimpleGeneratorHostKeyProvider();
		hostKeys.setAlgorithm("EC");
		hostKeys.setKeySize(256);
		server.setKeyPairProvider(hostKeys);
		List<DHFactory> kex = new ArrayList<DHFactory>(ServerBuilder.DEFAULT_KEX_PREFERENCE);
		if (!kex.contains(BuiltinDHFactories.ecdhp256)) {
			kex.add(BuiltinDHFactories.ecdhp256);
		}
		kex.add(BuiltinDHFactories.dhg14);
		List<KeyExchangeFactory> factories = NamedFactory.setUpTransformedFactories(true, kex, ServerBuilder.DH2KEX);
		server.setKeyExchangeFactories(factories);

		CoreModuleProperties.IDLE_TIMEOUT.set(server, Duration.ZERO);
		CoreModuleProperties.NIO2_READ_TIMEOUT.set(server, Duration.ZERO);

		server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
		server.setCommandFactory((channel, command) -> new CliCommand(command));
		server.start();
		sshd = server;
		logger.info("IBMSVC2 storage system stand-in listening on " + address + ":" + getPort() + " (user " + user
				+ ", cluster id " + cli.getModel().clusterId + ")");
		return this;
	}

	public synchronized void stop() {
		if (sshd == null) {
			return;
		}
		try {
			sshd.stop(true);
		} catch (IOException e) {
			logger.warn("Stopping the IBMSVC2 stand-in failed: " + e);
		}
		sshd = null;
		executor.shutdownNow();
		executor = null;
	}

	public synchronized boolean isStarted() {
		return sshd != null && sshd.isStarted();
	}

	/** The port actually bound (useful when started with port 0). */
	public synchronized int getPort() {
		if (sshd != null) {
			for (SocketAddress a : sshd.getBoundAddresses()) {
				if (a instanceof InetSocketAddress) {
					return ((InetSocketAddress) a).getPort();
				}
			}
		}
		return port;
	}

	public String getAddress() {
		return address;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public IBMSVC2StandInModel getModel() {
		return cli.getModel();
	}

	/** Runs a command line without SSH (same model, same output). */
	public IBMSVC2StandInCli.Result execute(String commandLine) {
		return cli.execute(commandLine);
	}

	/** One exec request: runs the command on a worker thread, writes its output, sends the exit status. */
	private final class CliCommand implements Command {
		private final String commandLine;
		private OutputStream out;
		private OutputStream err;
		private ExitCallback exit;
		private Future<?> task;

		CliCommand(String commandLine) {
			this.commandLine = commandLine;
		}

		@Override
		public void setInputStream(InputStream in) {
			// commands read no input
		}

		@Override
		public void setOutputStream(OutputStream out) {
			this.out = out;
		}

		@Override
		public void setErrorStream(OutputStream err) {
			this.err = err;
		}

		@Override
		public void setExitCallback(ExitCallback callback) {
			this.exit = callback;
		}

		@Override
		public void start(ChannelSession channel, Environment env) {
			task = executor.submit(this::run);
		}

		private void run() {
			IBMSVC2StandInCli.Result r = cli.execute(commandLine);
			logger.debug("IBMSVC2 stand-in: \"" + commandLine + "\" exit " + r.exitStatus);
			try {
				if (!r.stdout.isEmpty()) {
					out.write(r.stdout.getBytes(StandardCharsets.UTF_8));
				}
				out.flush();
				if (!r.stderr.isEmpty()) {
					err.write(r.stderr.getBytes(StandardCharsets.UTF_8));
				}
				err.flush();
			} catch (IOException e) {
				logger.info("IBMSVC2 stand-in: could not send the output of \"" + commandLine + "\": " + e);
			} finally {
				exit.onExit(r.exitStatus);
			}
		}

		@Override
		public void destroy(ChannelSession channel) {
			if (task != null) {
				task.cancel(false);
			}
		}
	}

	/** Starts the stand-in alone and keeps it running until the process is stopped. */
	public static void main(String[] args) throws Exception {
		IBMSVC2StandIn standIn = new IBMSVC2StandIn().start();
		Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
		System.out.println("IBMSVC2 storage system stand-in: ssh " + standIn.getUser() + "@" + standIn.getAddress()
				+ " -p " + standIn.getPort() + " (password " + standIn.getPassword() + "), e.g. lsvdisk -delim ,");
		Thread.currentThread().join();
	}
}
