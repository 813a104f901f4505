package com.melnolin.bottomnavigation.Model

import java.util.HashMap

/**
 * Copies one day's reading fields out of a loosely typed map, reading each value by a fixed string
 * key and storing its toString text.
 */
class ReadingsModel(dateLabel: String, map: HashMap<*,*>){
    var dateLabelModel: String
    init {
        this.dateLabelModel = dateLabel
    }
    var reading1Model: String = ""
    var reading2Model: String = ""
    var gospelModel: String = ""
    var alleluia: String = ""
    var todayMassName: String = ""
    var dapCa: String = ""
    var cauNguyen: String = ""
    var suyNiem: String = ""
    var imageViewUrlModel: String = ""
    /**
     * Runs after the property initializers above, so every "" default is replaced here.
     */
    init {
        // A missing key makes get return null, and Kotlin's null toString gives the text "null",
        // not an empty string.
        this.reading1Model = map.get("reading1").toString()
        this.reading2Model = map.get("reading2").toString()
        this.alleluia = map.get("alleluia").toString()
        this.gospelModel = map.get("gospel").toString()
        this.todayMassName = map.get("todayMass").toString()
        this.dapCa = map.get("dapCa").toString()
        // Only cauNguyen and suyNiem check for absence and fall back to "".
        this.cauNguyen = if(map.get("cauNguyen") != null)   map.get("cauNguyen").toString() else ""
        this.suyNiem = if(map.get("suyNiem") != null)   map.get("suyNiem").toString() else ""
        this.imageViewUrlModel = map.get("imageUrl").toString()
    }
}
