/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * Only a type here: the stand-in reads no service descriptors.
 */
package org.fourthline.cling.binding.xml;

public interface ServiceDescriptorBinder {
}
