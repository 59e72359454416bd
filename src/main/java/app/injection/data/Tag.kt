package app.injection.data

import java.io.Serializable
import java.util.Date

/**
 * Модель для работы с меткой.
 * @param tagId идентификатор метки.
 * @param tagName название метки.
 * @param tagColorHex цвет метки (семнадцатеричный тип значения).
 * @param tagCreatingDate дата создания метки.
 */
data class Tag(
    val tagId: String,
    val tagName: String,
    val tagColorHex: String,
    val tagCreatingDate: Date
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tag) return false

        if (tagId != other.tagId) return false
        if (tagName != other.tagName) return false
        if (tagColorHex != other.tagColorHex) return false
        if (tagCreatingDate != other.tagCreatingDate) return false

        return true
    }

    /**
     * Combines the same four fields as equals, in order, with factor 31. Change both together when
     * fields change.
     */
    override fun hashCode(): Int {
        var result = tagId.hashCode()
        result = 31 * result + tagName.hashCode()
        result = 31 * result + tagColorHex.hashCode()
        result = 31 * result + tagCreatingDate.hashCode()
        return result
    }

    /**
     * Prints short labels (id, name) rather than property names; the date uses Date.toString in
     * the default time zone.
     */
    override fun toString(): String {
        return "Tag" +
                "(id=$tagId" +
                ", name=$tagName" +
                ", colorHex=$tagColorHex" +
                ", creatingDate=$tagCreatingDate" +
                ")"
    }
}
