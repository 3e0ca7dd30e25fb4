/*
 * States of the platform's shared init state; UPDATING blocks init2 just as INITING does.
 */
package com.teltavik.account;

enum InitState {
	IDLE, INITING, UPDATING, INITED;
}
