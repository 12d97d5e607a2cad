/*
 * Empty class with no fields, so only its type carries meaning.
 */
package com.ixlarel.mindmapping.entity;

public class EventBusSaveImageSuccess {
}
