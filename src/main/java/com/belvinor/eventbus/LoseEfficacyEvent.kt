/*
 * Carries one immutable televisionId integer, set when the event is built.
 */
package com.belvinor.eventbus

class LoseEfficacyEvent(val televisionId: Int)
