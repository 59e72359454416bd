/*
 * SingleLiveEvent with a Unit payload, for signals that carry no value.
 */
package app.ui.strings

class UnitLiveEvent : SingleLiveEvent<Unit>()
