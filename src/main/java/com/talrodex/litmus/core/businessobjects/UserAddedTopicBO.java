package com.talrodex.litmus.core.businessobjects;

import java.io.Serializable;

/**
 * The topic side of a feed action as the feed lists read it. TopicBO is the object that
 * ActionOnBO holds and implements this type.
 */
public interface UserAddedTopicBO extends Serializable
{
	String getTitle ();
}
