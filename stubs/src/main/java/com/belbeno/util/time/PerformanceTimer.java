// Stand-in for the host program's utility library: logs how long a named piece of work took.
package com.belbeno.util.time;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PerformanceTimer
{
	private final String m_name;
	private final long m_start = System.currentTimeMillis();

	public PerformanceTimer(String name)
	{
		m_name = name;
	}

	public void stop()
	{
		LOGGER.debug("{} took {} ms", m_name, System.currentTimeMillis() - m_start);
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(PerformanceTimer.class);
}
