package com.rallevel.beesmanager.modules.event;

/**
 * Posted on RxBus after the enterprise was edited; carries the new introduction.
 */
public class IntroductionEvent {

	public String brief;

	public IntroductionEvent(String brief) {
		this.brief = brief;
	}
}
