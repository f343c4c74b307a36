/*
 * Has no fields, so an instance carries nothing but its type.
 */
package com.belvinor.eventbus

class VodHistoryEvent
