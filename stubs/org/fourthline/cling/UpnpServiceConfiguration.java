/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 */
package org.fourthline.cling;

import org.fourthline.cling.binding.xml.ServiceDescriptorBinder;

public interface UpnpServiceConfiguration {
    ServiceDescriptorBinder getServiceDescriptorBinderUDA10();
}
