// Stand-in for the threat module of the host program: the kinds of threat assessed.
package com.belbeno.threat.model;

public interface IThreat
{
	enum Type
	{
		DESKTOP,
		SERVER;

		public String getName()
		{
			return name();
		}
	}
}
