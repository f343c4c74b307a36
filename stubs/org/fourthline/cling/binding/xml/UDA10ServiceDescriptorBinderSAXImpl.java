/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * The default UDA 1.0 service descriptor binder, open for subclasses; it reads no descriptors.
 */
package org.fourthline.cling.binding.xml;

public class UDA10ServiceDescriptorBinderSAXImpl implements ServiceDescriptorBinder {
}
