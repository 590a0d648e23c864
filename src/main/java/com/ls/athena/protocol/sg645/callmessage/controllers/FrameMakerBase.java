/*
 * Abstract serializable base for IFrameMaker implementations; it declares no members.
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

import com.ls.athena.protocol.sg645.callmessage.controllers.comm.IFrameMaker;

import java.io.Serializable;

public abstract class FrameMakerBase implements IFrameMaker, Serializable {
}
