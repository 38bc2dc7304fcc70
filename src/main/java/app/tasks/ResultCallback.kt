package app.tasks

import com.facebook.FacebookCallback

/**
 * Receives the outcome of a Facebook SDK task, such as a Facebook login.
 */
interface ResultCallback<RESULT> : FacebookCallback<RESULT>
