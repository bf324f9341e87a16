// Stand-in for the host program's multitenant library: runs a task as the administrator of a silo.
// With a single silo here, the task runs on the calling thread.
package com.belbeno.multitenant.task;

import com.belbeno.multitenant.silo.SiloID;

import java.util.concurrent.Callable;

public class AdminSiloTask<T>
{
	private final Callable<T> m_task;

	public AdminSiloTask(String name, SiloID silo, Callable<T> task)
	{
		m_task = task;
	}

	public T runSynchronously() throws Exception
	{
		return m_task.call();
	}
}
