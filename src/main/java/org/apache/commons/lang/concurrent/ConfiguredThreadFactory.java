package org.apache.commons.lang.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A wrapping class whose purpose is to enhance the internal {@link ThreadFactory}.
 */
public class ConfiguredThreadFactory implements ThreadFactory {

	// the delegated thread factory to be used to create new threads
	private final ThreadFactory delegate;

	// the naming pattern as described in Formatter, if set
	private final String namePattern;

	// a priority for each newly created thread, if set
	private final Integer priority;

	// a daemon flag for each newly created thread, if set
	private final Boolean daemon;

	// a handler for uncaught thread exceptions to be set on each newly created thread, if set
	private final Thread.UncaughtExceptionHandler exceptionHandler;

	// the thread counter to have unique thread numbers in its name
	private final AtomicLong threadCount;

	/**
	 * Private constructor to be used by the nested Builder.
	 * 
	 * @param builder the builder
	 */
	private ConfiguredThreadFactory(final Builder builder) {
		// A null wrapped factory falls back to Executors.defaultThreadFactory(), so build() on an
		// empty builder still yields a working factory whose threads keep the default settings.
		if (builder.threadFactory == null) {
			this.delegate = Executors.defaultThreadFactory();
		} else {
			this.delegate = builder.threadFactory;
		}
		this.namePattern = builder.namePattern;
		this.priority = builder.priority;
		this.daemon = builder.daemon;
		this.exceptionHandler = builder.exceptionHandler;
		// Each factory has its own counter starting at 0, and all callers share it. Because
		// incrementAndGet runs before use, the first thread is numbered 1.
		this.threadCount = new AtomicLong();
	}

	public final ThreadFactory getThreadFactory() {
		return this.delegate;
	}

	public final String getNamePattern() {
		return this.namePattern;
	}

	public final Boolean getDaemon() {
		return this.daemon;
	}

	public final Integer getPriority() {
		return this.priority;
	}

	public final Thread.UncaughtExceptionHandler getExceptionHandler() {
		return this.exceptionHandler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Thread newThread(final Runnable r) {
		// The attributes are applied after the delegate has created the thread, so any attribute
		// that is set here overrides what the delegate chose.
		final Thread result = this.getThreadFactory().newThread(r);
		this.configureThread(result);
		return result;
	}

	/**
	 * Configures the new thread by setting some of its attributes.
	 * 
	 * @param t New thread.
	 */
	private void configureThread(final Thread t) {
		// The counter only advances when a pattern is set. With "worker-%d" the threads are named
		// "worker-1", "worker-2" and so on. String.format throws an IllegalFormatException if the
		// placeholder cannot take a Long.
		if (this.getNamePattern() != null) {
			final Long count = this.threadCount.incrementAndGet();
			t.setName(String.format(this.getNamePattern(), count));
		}
		if (this.getExceptionHandler() != null) {
			t.setUncaughtExceptionHandler(this.getExceptionHandler());
		}
		if (this.getPriority() != null) {
			// Thread.setPriority throws IllegalArgumentException outside
			// MIN_PRIORITY..MAX_PRIORITY, and it caps the value at the thread group's maximum
			// priority.
			t.setPriority(this.getPriority().intValue());
		}
		if (this.getDaemon() != null) {
			// setDaemon throws IllegalThreadStateException on a started thread. Here it always
			// runs before newThread hands the thread back.
			t.setDaemon(this.getDaemon().booleanValue());
		}
	}

	/**
	 * A builder to modify and create <tt>ConfiguredThreadFactory</tt> objects, in case you want to add special
	 * parameters. The set parameters are reset with every call of the <tt>build()</tt> method in order to use the
	 * builder in a prototype manner.
	 */
	public static class Builder {

		// the thread factory to be wrapped
		private ThreadFactory threadFactory;

		// a name pattern (with %d/%s placeholder to get a numbered thread)
		private String namePattern;

		// the priority of the threads
		private Integer priority;

		// the daemon flag
		private Boolean daemon;

		// an exception handler
		private Thread.UncaughtExceptionHandler exceptionHandler;

		/**
		 * Sets a name pattern to be used for newly created managed threads. The syntax of this pattern is documented in
		 * the {@link String#format(String, Object...)} method. The passed in pattern must contain one placeholder which
		 * will be replaced by a thread number.
		 * 
		 * @param namePattern the naming pattern
		 * @return a reference to this {@code Builder}
		 * @throws NullPointerException if the name pattern is null
		 */
		public Builder setNamePattern(final String namePattern) {
			// Because null is rejected, the pattern is either unset after a reset or non-null.
			// Passing null is not a way to clear it.
			if (namePattern == null) {
				throw new NullPointerException("Naming pattern must not be null!");
			}

			this.namePattern = namePattern;

			return this;
		}

		/**
		 * Sets the daemon flag for newly created threads. This flag is passed to newly created threads.
		 * 
		 * @param daemon the daemon flag for newly created threads
		 * @return a reference to this {@code Builder}
		 */
		public Builder setDaemon(final boolean daemon) {
			this.daemon = Boolean.valueOf(daemon);

			return this;
		}

		/**
		 * Resets the internal parameter.
		 */
		public void reset() {
			// Every setting goes back to null, including the wrapped factory, so the next build()
			// starts from defaults unless the caller sets things again.
			this.threadFactory = null;
			this.exceptionHandler = null;
			this.namePattern = null;
			this.priority = null;
			this.daemon = null;
		}

		/**
		 * Creates a new configured thread factory with the specified parameter.
		 * 
		 * @return the new configured thread factory
		 */
		public ConfiguredThreadFactory build() {
			// The constructor copies the builder's fields before reset() clears them. Swapping
			// these two lines would build a factory with only defaults.
			final ConfiguredThreadFactory result = new ConfiguredThreadFactory(this);
			this.reset();
			return result;
		}
	}

}
