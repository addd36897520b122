package com.ibm.micro.admin.transmissionControl;

/**
 * Transmission control of a broker; obtained from <code>Bridge.createTransmissionControl</code>.
 */
public interface TransmissionControl {
}
