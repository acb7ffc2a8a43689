/*
 * Holds the fixed lesson set for a Bengali alphabet. There is one LetterLesson per letter, pairing
 * the letter with an example word, a short sentence whose text begins with that word, and an
 * emoji. The data sits in a single object whose list is built once and exposed only through the
 * read-only List type.
 */
package com.example.data

/**
 * As a Kotlin object there is one shared instance, created on first access, so every caller reads
 * the same letters list.
 */
object AlphabetData {
    /**
     * Entries run vowels first, 11 of them, then 39 consonants, 50 in all. The letter is not
     * always the word's first character: ঙ, ঞ, ণ, ড়, ঢ়, য়, ৎ, ং, ঃ and ঁ sit inside or at the
     * end of their words, as in ব্যাঙ or চাঁদ. Emoji repeat, 🐘 for ঐ and হ and 🐦 for প and য়, so
     * of the four fields only letter differs across all entries.
     */
    val letters = listOf(
        // ১. বাংলা স্বরবর্ণ (Bengali Vowels)
        LetterLesson("অ", "অজগর", "অজগর আসছে তেড়ে", "🐍"),
        LetterLesson("আ", "আম", "আমটি মিষ্টি", "🥭"),
        LetterLesson("ই", "ইঁদুর", "ইঁদুর দৌড়ায়", "🐁"),
        LetterLesson("ঈ", "ঈগল", "ঈগল আকাশে উড়ে", "🦅"),
        LetterLesson("উ", "উট", "উট চলেছে মরুর দেশে", "🐪"),
        LetterLesson("ঊ", "ঊষা", "ঊষা হাসে পুব আকাশে", "🌅"),
        LetterLesson("ঋ", "ঋষি", "ঋষি মশাই বসেন পূজায়", "🧘‍♂️"),
        LetterLesson("এ", "একতারা", "একতারাটি বাজে ভালো", "🪕"),
        LetterLesson("ঐ", "ঐরাবত", "ঐরাবত চলেছে ধীরে", "🐘"),
        LetterLesson("ও", "ওজন", "ওজন করো সঠিক মাপে", "⚖️"),
        LetterLesson("ঔ", "ঔষধ", "ঔষধ খাবে অসুখ হলে", "💊"),

        // ২. বাংলা ব্যঞ্জনবর্ণ (Bengali Consonants)
        LetterLesson("ক", "কাক", "কাক ডাকে কা কা", "🐦‍⬛"),
        LetterLesson("খ", "খরগোশ", "খরগোশ দৌড়ায় জোড়ে", "🐇"),
        LetterLesson("গ", "গরু", "গরু ঘাস খায়", "🐄"),
        LetterLesson("ঘ", "ঘোড়া", "ঘোড়া ছুটে চলে", "🐎"),
        LetterLesson("ঙ", "ব্যাঙ", "ব্যাঙ ডাকে ঘ্যাঙর ঘ্যাঙ", "🐸"),
        LetterLesson("চ", "চশমা", "চশমা পরো চোখে", "👓"),
        LetterLesson("ছ", "ছাতা", "ছাতা ধরো বৃষ্টি এলে", "☔"),
        LetterLesson("জ", "জাহাজ", "জাহাজ ভাসে সাগর জলে", "🚢"),
        LetterLesson("ঝ", "ঝুড়ি", "ঝুড়িতে ফল রাখো", "🧺"),
        LetterLesson("ঞ", "মিঞা", "মিঞা ভাই গান গায়", "👨"),
        LetterLesson("ট", "টিয়া", "টিয়া পাখির ঠোঁট লাল", "🦜"),
        LetterLesson("ঠ", "ঠাকুমা", "ঠাকুমা গল্প বলে", "👵"),
        LetterLesson("ড", "ডিম", "ডিম খেলে শক্তি বাড়ে", "🥚"),
        LetterLesson("ঢ", "ঢোল", "ঢোল বাজে ঢ্যাং ঢ্যাং", "🥁"),
        LetterLesson("ণ", "হরিণ", "হরিণ বনে থাকে", "🦌"),
        LetterLesson("ত", "তরমুজ", "তরমুজ খেতে মজা", "🍉"),
        LetterLesson("থ", "থালা", "থালা ভরা খাবার", "🍽️"),
        LetterLesson("দ", "দুধ", "দুধ খেলে পুষ্টি বাড়ে", "🥛"),
        LetterLesson("ধ", "ধান", "ধান থেকে চাল হয়", "🌾"),
        LetterLesson("ন", "নৌকা", "নৌকা ভাসে নদীতে", "🛶"),
        LetterLesson("প", "পাখি", "পাখি আকাশে উড়ে", "🐦"),
        LetterLesson("ফ", "ফুল", "ফুল ফুটে বাগানে", "🌸"),
        LetterLesson("ব", "বই", "বই পড়লে জ্ঞান বাড়ে", "📚"),
        LetterLesson("ভ", "ভাল্লুক", "ভাল্লুক নাচে হেলেদুলে", "🐻"),
        LetterLesson("ম", "ময়ূর", "ময়ূর নাচে পেখম তুলে", "🦚"),
        LetterLesson("য", "যাঁতা", "যাঁতা ঘোরে হাতে", "⚙️"),
        LetterLesson("র", "রথ", "রথ টানে মেলাতে", "🕍"),
        LetterLesson("ল", "লাটিম", "লাটিম ঘোরে বনবন", "🌀"),
        LetterLesson("শ", "শাপলা", "শাপলা আমাদের জাতীয় ফুল", "🪷"),
        LetterLesson("ষ", "ষাঁড়", "ষাঁড় ছুটে মাঠে", "🐂"),
        LetterLesson("স", "সিংহ", "সিংহ বনের রাজা", "🦁"),
        LetterLesson("হ", "হাতি", "হাতি অনেক বড়", "🐘"),
        LetterLesson("ড়", "পাহাড়", "পাহাড় অনেক উঁচু", "⛰️"),
        LetterLesson("ঢ়", "আষাঢ়", "আষাঢ় মাসে বৃষ্টি হয়", "🌧️"),
        LetterLesson("য়", "ময়না", "ময়না পাখি কথা বলে", "🐦"),
        LetterLesson("ৎ", "মৎস্য", "মৎস্য থাকে জলে", "🐟"),
        LetterLesson("ং", "রং", "রং দিয়ে ছবি আঁকি", "🎨"),
        LetterLesson("ঃ", "দুঃখ", "দুঃখ পেলে কান্না আসে", "😢"),
        LetterLesson("ঁ", "চাঁদ", "চাঁদ ওঠে রাতের আকাশে", "🌙")
    )
}
