/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.pritetia.tv9news;

public class DataBindingTriggerClass {
}
