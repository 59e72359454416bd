/*
 * Subclass of BetterLinkMovementMethod that adds nothing and keeps all inherited behavior.
 */
package app.task.detail

class DetailEmptyBase : me.saket.bettermovementmethod.BetterLinkMovementMethod()
