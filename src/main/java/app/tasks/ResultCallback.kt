package app.tasks

interface ResultCallback<RESULT>
