/*
 * Defines Vezw as a subclass of HuG6 that adds nothing and is built through HuG6's no-argument
 * constructor.
 */
package kotlin.aq0L

class Vezw : HuG6()
