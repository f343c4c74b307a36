package com.dravera.dlna.xml

import org.fourthline.cling.binding.xml.UDA10ServiceDescriptorBinderSAXImpl

/**
 * The service descriptor binder DLNABrowserService configures. It reads descriptors as the UDA 1.0
 * SAX binder does; it is its own type so the browser service's binder can be told apart and
 * changed in one place.
 */
class DLNAUDA10ServiceDescriptorBinderSAXImpl : UDA10ServiceDescriptorBinderSAXImpl()
