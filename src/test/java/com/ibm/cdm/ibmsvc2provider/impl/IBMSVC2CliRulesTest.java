/*
 * Checks two parts of the provider without a running system: turning CLI output into
 * IBMSVC2OutputProperty arrays and unit values, and the state changes of
 * IBMSVC2CircuitBreakerImpl. The breaker test is one sequence on a single breaker whose state
 * carries from step to step, so its steps cannot be reordered.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2CircuitBreakerException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ConnectionNeedRetryException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InterruptedException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ResultParseException;
import com.syncsort.dp.xsb.commons.CircuitBreaker.CBState;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.slf4j.LoggerFactory;

/** The rules the provider's jobs rest on: CLI output parsing and the circuit breaker. */
public class IBMSVC2CliRulesTest {

	/**
	 * Flattens properties to name=value strings so that whole rows compare with assertArrayEquals.
	 */
	private static String[] pairs(IBMSVC2OutputProperty[] props) {
		String[] s = new String[props.length];
		for (int i = 0; i < props.length; i++) {
			s[i] = props[i].getName() + "=" + props[i].getValue();
		}
		return s;
	}

	@Test
	public void conciseRowsAreReadAgainstTheHeader() {
		// The first line is the header and names the columns; each later line is one row, so four
		// lines give three rows.
		IBMSVC2OutputProperty[][] rows = IBMSVC2ProviderUtil.parseConciseOutput(
				new String[] { "id,name,mdisk_grp_id,capacity", "0,vol0,0,100", "1,vol1,,", "2,,many,5" }, ",");
		assertEquals(3, rows.length);
		assertArrayEquals(new String[] { "id=0", "name=vol0", "mdisk_grp_id=0", "capacity=100" }, pairs(rows[0]));
		// empty values (also trailing ones) are left out of the row, the rest keep their column
		assertArrayEquals(new String[] { "id=1", "name=vol1" }, pairs(rows[1]));
		// In 2,,many,5 the empty name is dropped, while many and 5 keep their columns.
		assertArrayEquals(new String[] { "id=2", "mdisk_grp_id=many", "capacity=5" }, pairs(rows[2]));
		// No lines, or a header only, give no rows.
		assertEquals(0, IBMSVC2ProviderUtil.parseConciseOutput(new String[0], ",").length);
		assertEquals(0, IBMSVC2ProviderUtil.parseConciseOutput(new String[] { "id,name" }, ",").length);
		// Rows of width 3 and 1 against a header of width 2 must fail with a message naming the
		// row, even after a good row.
		for (String row : new String[] { "0,vol0,extra", "0" }) {
			try {
				IBMSVC2ProviderUtil.parseConciseOutput(new String[] { "id,name", "1,ok", row }, ",");
				fail("a row of another width than the header must not parse: " + row);
			} catch (IBMSVC2ResultParseException e) {
				assertTrue(e.getMessage().contains(row));
			}
		}
	}

	@Test
	public void detailedLinesKeepRepeatedKeysInOrder() {
		// Each line splits at its first delimiter only, so name,Pool,A gives name=Pool,A. A line
		// without a delimiter is dropped, repeated keys stay in order, and unlike in concise rows
		// an empty value is kept.
		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(new String[] { "id,3", "name,Pool,A",
				"tier,tier0_flash", "tier_capacity,10", "no delimiter here", "tier,tier1_flash", "tier_capacity,20",
				"strip_size," }, ",");
		assertArrayEquals(new String[] { "id=3", "name=Pool,A", "tier=tier0_flash", "tier_capacity=10",
				"tier=tier1_flash", "tier_capacity=20", "strip_size=" }, pairs(props));
	}

	@Test
	public void sizesAndTimesInTheSystemsForms() {
		// 1.5GB is 1.5 × 1073741824 = 1610612736 bytes, so GB counts in powers of 1024; a bare
		// number is bytes, and an empty string gives null.
		assertEquals(Long.valueOf(1610612736L), IBMSVC2ProviderUtil.getSizeValue("1.5GB"));
		assertEquals(Long.valueOf(512L), IBMSVC2ProviderUtil.getSizeValue("512"));
		assertEquals(null, IBMSVC2ProviderUtil.getSizeValue(""));
		// YES reads as true, and an unknown word reads as null.
		assertEquals(Boolean.TRUE, IBMSVC2ProviderUtil.getBooleanOption("YES"));
		assertEquals(null, IBMSVC2ProviderUtil.getBooleanOption("many"));
		String now = IBMSVC2ProviderUtil.getIbmFormatCurrentTimeStamp();
		// The current time comes as a 12-character timestamp that getLongTime reads back to within
		// 5 seconds of the clock; text it cannot read throws a parse exception.
		assertEquals(12, now.length());
		assertTrue(Math.abs(System.currentTimeMillis() - IBMSVC2ProviderUtil.getLongTime(now)) < 5000);
		try {
			IBMSVC2ProviderUtil.getLongTime("yesterday");
			fail();
		} catch (IBMSVC2ResultParseException expected) {
		}
	}

	/**
	 * A command failure carrying the given error code and a stderr line naming it.
	 */
	private static IBMSVC2ExecCommandException cliError(String code) {
		return new IBMSVC2ExecCommandException("failed", code, new String[0], new String[] { code + " failed" });
	}

	/**
	 * The breaker must refuse with IBMSVC2CircuitBreakerException without running the action,
	 * which the unchanged counter shows.
	 */
	private static void expectBlocked(IBMSVC2CircuitBreakerImpl cb, AtomicInteger runs) {
		int before = runs.get();
		try {
			cb.execute(runs::incrementAndGet);
			fail("the breaker must block");
		} catch (IBMSVC2CircuitBreakerException expected) {
			assertEquals(before, runs.get());
		}
	}

	/**
	 * The action's exception must come out as the very same instance, not wrapped.
	 */
	private static void expectThrown(IBMSVC2CircuitBreakerImpl cb, RuntimeException e) {
		try {
			cb.execute(() -> {
				throw e;
			});
			fail();
		} catch (RuntimeException thrown) {
			assertSame(e, thrown);
		}
	}

	@Test
	public void circuitBreakerOpensOnTrippingErrorsAndClosesAfterATrial() throws Exception {
		// initialize is called before first use; the breaker then starts CLOSED.
		IBMSVC2CircuitBreakerImpl cb = new IBMSVC2CircuitBreakerImpl("cb-test", LoggerFactory.getLogger("cb-test"));
		cb.initialize();
		AtomicInteger runs = new AtomicInteger();
		assertEquals(CBState.CLOSED, cb.getState());

		// a plain command error passes through and leaves it closed
		expectThrown(cb, cliError(IBMSVC2ErrorCodes.CMMVC5753E));
		assertEquals(CBState.CLOSED, cb.getState());

		// CMMVC7017E trips it (threshold 1): the next call is blocked without running
		expectThrown(cb, cliError(IBMSVC2ErrorCodes.CMMVC7017E));
		assertEquals(CBState.OPEN, cb.getState());
		expectBlocked(cb, runs);

		// after the retry time one trial runs HALF_OPEN; a tripping failure reopens it
		cb.setRetryTimeMs(0);
		// A retry time of 0 plus a 5 ms pause puts the call past the open period.
		Thread.sleep(5);
		expectThrown(cb, new IBMSVC2ConnectionNeedRetryException("refused"));
		assertEquals(CBState.OPEN, cb.getState());
		// The retry time is long again, so the next call falls inside the open period.
		cb.setRetryTimeMs(60000);
		expectBlocked(cb, runs);

		// a successful trial closes it; during the trial other callers are blocked
		cb.setRetryTimeMs(0);
		Thread.sleep(5);
		// Inside the trial the state is HALF_OPEN and a nested call is blocked, so runs ends at 1,
		// counted only by the trial itself.
		cb.execute(() -> {
			assertEquals(CBState.HALF_OPEN, cb.getState());
			expectBlocked(cb, runs);
			runs.incrementAndGet();
		});
		assertEquals(CBState.CLOSED, cb.getState());
		assertEquals(1, runs.get());

		// a non-tripping failure in the trial closes it as well
		expectThrown(cb, cliError(IBMSVC2ErrorCodes.CMMVC7017E));
		// CMMVC7017E opened the breaker again; after the pause the trial fails with CMMVC5786E,
		// which does not trip, and the breaker closes.
		Thread.sleep(5);
		expectThrown(cb, cliError("CMMVC5786E"));
		assertEquals(CBState.CLOSED, cb.getState());

		// with a threshold of 2 it takes two tripping errors; interruptions trip only when retryable
		cb.setExceptionThreshold(2);
		// Counting to 2: the non-retryable interruption does not count, CMMVC7017E makes one, and
		// the same interruption made retryable makes two and opens the breaker.
		IBMSVC2InterruptedException interrupted = new IBMSVC2InterruptedException("interrupted");
		expectThrown(cb, interrupted);
		expectThrown(cb, cliError(IBMSVC2ErrorCodes.CMMVC7017E));
		assertEquals(CBState.CLOSED, cb.getState());
		interrupted.setCanRetry(true);
		expectThrown(cb, interrupted);
		assertEquals(CBState.OPEN, cb.getState());
		// An exception of an unrelated type is not a tripping exception.
		assertFalse(cb.isTrippingException(new IllegalStateException("other")));
	}
}
