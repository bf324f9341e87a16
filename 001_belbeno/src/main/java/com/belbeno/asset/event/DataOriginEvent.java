/*
 * Event handed to IDataOriginListener.originCompleted, holding the object that raised it and the
 * data origin; the constructor stores both as given, with no null checks.
 */
package com.belbeno.asset.event;

import com.belbeno.entity.model.IDataOrigin;

public class DataOriginEvent {

    private final Object m_eventSource;
    private final IDataOrigin m_dataOrigin;

    public DataOriginEvent(Object eventSource, IDataOrigin dataOrigin)
    {
        m_eventSource = eventSource;
        m_dataOrigin = dataOrigin;
    }

    public IDataOrigin getDataOrigin() {
        return m_dataOrigin;
    }

    public Object getSource() {
        return m_eventSource;
    }
}
