/*
 * Fieldless class; an instance carries no data beyond its type.
 */
package com.ixlarel.mindmapping.entity;

public class EventBusLocalUpadate2Cloud {
}
