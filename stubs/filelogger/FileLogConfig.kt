// Stand-in for the configuration of the file-logging library behind app/log/FileLogTree.kt, which
// could not be identified, so no registry package can replace it: where FileLogger writes and how
// large its files may grow.
package filelogger

class FileLogConfig private constructor(builder: Builder) {

    /** Log files are "<name>.log" (the newest), then "<name>.1.log" and so on, older ones last. */
    val name: String = builder.name

    /** The name the log files are archived under; nothing archives them yet. */
    val zipName: String = builder.zipName

    /** The folder that holds the log files; it is made when missing. */
    val dir: String = builder.dir

    /** A file that would grow past this many bytes is rotated first. */
    val maxFileSize: Int = builder.maxFileSize

    /** How many files are kept, the newest included; older ones are deleted. */
    val maxFileCount: Int = builder.maxFileCount

    class Builder(val name: String, val zipName: String, val dir: String) {
        var maxFileSize: Int = 1024 * 1024

        var maxFileCount: Int = 2

        fun build(): FileLogConfig = FileLogConfig(this)
    }
}
