/*
 * Opens and versions the app's single SQLite database. A new install runs every statement in
 * createStatements and seeds the hinshi table from hinshiNames inside one transaction. An existing
 * install at a lower version goes through onUpgrade instead, whose blocks are cumulative: a
 * database at version 20 runs every block from the oldVersion < 21 check onward, in order. All
 * access goes through getWritableDatabase, which works only on the BackgroundHandler thread and
 * hands out one connection cached in a static field shared by every helper instance. onUpgrade
 * refers to table definitions by their index in createStatements, so that array's order is part of
 * the migration logic.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.Locale;

import app.startup.AppLocale;
import app.startup.Settings;
import jp.co.garnorio.nihongo.tango.tutorial.TutorialStep;

/**
 * SQLiteOpenHelper compares the version passed to the constructor with the one stored in the file
 * and calls onCreate for a new file or onUpgrade for an older one.
 */
public class NihongoDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Current schema, run in order by onCreate. onUpgrade reuses entries by index: 0 is unit, 2 is
	 * unit_tango, 10 is question_history, 11 is the question_tango_no index and 12 is
	 * last_download_time. Inserting or reordering entries therefore changes what those upgrade
	 * steps create. Each entry must describe the newest schema, because a fresh install never
	 * passes through onUpgrade.
	 */
	private static final String[] createStatements = {
        "create table unit(text_no integer, level_no integer, no integer, version integer default 0, locale text, ad_time integer default 0," +
            " primary key(text_no, level_no, no, locale))",
        "create table unit_name(text_no integer, level_no integer, unit_no integer, locale text, name text not null," +
            " primary key (text_no, level_no, unit_no, locale))",
        "create table unit_tango(text_no integer, level_no integer, unit_no integer, tango_no integer, order_no integer," +
            " primary key (text_no, level_no, unit_no, order_no))",
        "create table tango(no integer primary key, tango text not null, yomi1 text not null, yomi2 text not null default ''," +
            " accent text not null default ''," +
            " hinshi1 integer not null, hinshi2 integer not null default 0, hinshi3 integer not null default 0," +
            " reibun1 text not null default '', reibun1_honbun text not null default '', reibun1_yomi text not null default ''," +
            " reibun2 text not null default '', reibun2_honbun text not null default '', reibun2_yomi text not null default ''," +
            " reibun3 text not null default '', reibun3_honbun text not null default '', reibun3_yomi text not null default ''," +
            " jlpt_level integer not null default 0," +
            " oboeta integer not null default 0," +
            " bookmark integer not null default 0," +
            " link integer default 0)",
        "create table tango_yaku(tango_no integer, locale text, yaku text not null," +
            " primary key(tango_no, locale))",
        "create table question(no integer primary key, tango_no integer not null, question_type integer not null," +
            " question text not null, answer text not null," +
            " choice1 text, choice2 text, choice3 text, choice4 text," +
            " choice5 text, choice6 text, choice7 text, choice8 text," +
            " seigo integer default 0, bookmark integer default 0)",
        "create table hinshi(id integer, locale text, name text not null," +
            " primary key(id, locale))",
        "create table reibun_yaku(tango_no integer, locale text," +
            " yaku1 text not null default ''," +
            " yaku2 text not null default ''," +
            " yaku3 text not null default ''," +
            " primary key (tango_no, locale))",
        "create table total_study_history(text_no integer, level_no integer," +
            " study_time integer default 0, next_unit integer default 0," +
            " primary key (text_no, level_no))",
        "create table study_history(date text, info_type integer, info1 text, info2 integer," +
            " primary key(date, info_type, info1))",
        "create table question_history (date text, question_no integer, tango_no integer," +
            " kaitousu integer, seitousu integer, primary key (date, question_no))",
        "create index question_tango_no on question (tango_no)",
        "create table last_download_time (text_no integer, level_no integer, time integer," +
            " locale text, primary key (text_no, level_no, locale))"
	};

    /**
     * Rows of {id, locale, name} copied into the hinshi table. The id is kept as a string so a
     * whole row can be bound with bindAllArgsAsStrings, and SQLite's integer affinity on hinshi.id
     * stores it as a number. Each (id, locale) pair must appear once, because it is the table's
     * primary key and insertHinshi inserts every row. updateHinshiName also reads this array, so
     * editing a name here affects both new installs and the upgrade steps that refresh names.
     */
    private static final String[][] hinshiNames = {
            // ドイツ語
            { "11", "de", "Substantiv" },
            { "12", "de", "Pronomen" },
            { "13", "de", "Eigenname" },
            { "21", "de", "intransitives Verb 5-stufig" },
            { "22", "de", "intransitives Verb 1-stufig" },
            { "23", "de", "intransitives Verb speziell" },
            { "24", "de", "intransitives Verb ~suru" },
            { "25", "de", "transitives Verb 5-stufig" },
            { "26", "de", "transitives Verb 1-stufig" },
            { "27", "de", "transitives Verb speziell" },
            { "28", "de", "transitives Verb ~suru" },
            { "31", "de", "I-Adjektiv" },
            { "41", "de", "Na-Adjektiv" },
            { "51", "de", "Adverb" },
            { "61", "de", "Adjektiv vor dem Substantiv" },
            { "71", "de", "Verbindung" },
            { "81", "de", "Präfix" },
            { "82", "de", "Suffix" },
            { "83", "de", "postpositionelles Teilchen" },
            { "84", "de", "Zwischenruf" },
            { "85", "de", "Kollokation" },
            // 英語
            { "11", "en", "noun" },
            { "12", "en", "pronoun" },
            { "13", "en", "proper noun" },
            { "21", "en", "intransitive verb 5-stage" },
            { "22", "en", "intransitive verb 1-stage" },
            { "23", "en", "intransitive verb special" },
            { "24", "en", "intransitive verb ~suru" },
            { "25", "en", "transitive verb 5-stage" },
            { "26", "en", "transitive verb 1-stage" },
            { "27", "en", "transitive verb special" },
            { "28", "en", "transitive verb ~suru" },
            { "31", "en", "I-adjective" },
            { "41", "en", "Na-adjective" },
            { "51", "en", "adverb" },
            { "61", "en", "pre-noun adjectival" },
            { "71", "en", "conjunction" },
            { "81", "en", "prefix" },
            { "82", "en", "suffix" },
            { "83", "en", "postpositional particle" },
            { "84", "en", "interjection" },
            { "85", "en", "collocation" },
            // 英語(オーストラリア)
            { "11", "en_AU", "noun" },
            { "12", "en_AU", "pronoun" },
            { "13", "en_AU", "proper noun" },
            { "21", "en_AU", "intransitive verb 5-stage" },
            { "22", "en_AU", "intransitive verb 1-stage" },
            { "23", "en_AU", "intransitive verb special" },
            { "24", "en_AU", "intransitive verb ~suru" },
            { "25", "en_AU", "transitive verb 5-stage" },
            { "26", "en_AU", "transitive verb 1-stage" },
            { "27", "en_AU", "transitive verb special" },
            { "28", "en_AU", "transitive verb ~suru" },
            { "31", "en_AU", "I-adjective" },
            { "41", "en_AU", "Na-adjective" },
            { "51", "en_AU", "adverb" },
            { "61", "en_AU", "pre-noun adjectival" },
            { "71", "en_AU", "conjunction" },
            { "81", "en_AU", "prefix" },
            { "82", "en_AU", "suffix" },
            { "83", "en_AU", "postpositional particle" },
            { "84", "en_AU", "interjection" },
            { "85", "en_AU", "collocation" },
            // 英語(カナダ)
            { "11", "en_CA", "noun" },
            { "12", "en_CA", "pronoun" },
            { "13", "en_CA", "proper noun" },
            { "21", "en_CA", "intransitive verb 5-stage" },
            { "22", "en_CA", "intransitive verb 1-stage" },
            { "23", "en_CA", "intransitive verb special" },
            { "24", "en_CA", "intransitive verb ~suru" },
            { "25", "en_CA", "transitive verb 5-stage" },
            { "26", "en_CA", "transitive verb 1-stage" },
            { "27", "en_CA", "transitive verb special" },
            { "28", "en_CA", "transitive verb ~suru" },
            { "31", "en_CA", "I-adjective" },
            { "41", "en_CA", "Na-adjective" },
            { "51", "en_CA", "adverb" },
            { "61", "en_CA", "pre-noun adjectival" },
            { "71", "en_CA", "conjunction" },
            { "81", "en_CA", "prefix" },
            { "82", "en_CA", "suffix" },
            { "83", "en_CA", "postpositional particle" },
            { "84", "en_CA", "interjection" },
            { "85", "en_CA", "collocation" },
            // 英語(イギリス)
            { "11", "en_GB", "noun" },
            { "12", "en_GB", "pronoun" },
            { "13", "en_GB", "proper noun" },
            { "21", "en_GB", "intransitive verb 5-stage" },
            { "22", "en_GB", "intransitive verb 1-stage" },
            { "23", "en_GB", "intransitive verb special" },
            { "24", "en_GB", "intransitive verb ~suru" },
            { "25", "en_GB", "transitive verb 5-stage" },
            { "26", "en_GB", "transitive verb 1-stage" },
            { "27", "en_GB", "transitive verb special" },
            { "28", "en_GB", "transitive verb ~suru" },
            { "31", "en_GB", "I-adjective" },
            { "41", "en_GB", "Na-adjective" },
            { "51", "en_GB", "adverb" },
            { "61", "en_GB", "pre-noun adjectival" },
            { "71", "en_GB", "conjunction" },
            { "81", "en_GB", "prefix" },
            { "82", "en_GB", "suffix" },
            { "83", "en_GB", "postpositional particle" },
            { "84", "en_GB", "interjection" },
            { "85", "en_GB", "collocation" },
            // スペイン語
            { "11", "es", "sustantivo" },
            { "12", "es", "pronombre" },
            { "13", "es", "nombre propio" },
            { "21", "es", "verbo intransitivo de 5 etapas" },
            { "22", "es", "verbo intransitivo de 1 etapa" },
            { "23", "es", "verbo intransitivo especial" },
            { "24", "es", "verbo intransitivo ~suru" },
            { "25", "es", "verbo transitivo de 5 etapas" },
            { "26", "es", "verbo transitivo de 1 etapa" },
            { "27", "es", "verbo transitivo especial" },
            { "28", "es", "verbo transitivo ~suru" },
            { "31", "es", "I-adjetivo" },
            { "41", "es", "Na-adjetivo" },
            { "51", "es", "adverbio" },
            { "61", "es", "adjetivo pre-sustantivo" },
            { "71", "es", "conjunción" },
            { "81", "es", "prefijo" },
            { "82", "es", "sufijo" },
            { "83", "es", "partícula postposicional" },
            { "84", "es", "interjección" },
            { "85", "es", "colocación" },
            // フランス語
            { "11", "fr", "nom" },
            { "12", "fr", "pronom" },
            { "13", "fr", "nom propre" },
            { "21", "fr", "verbe intransitif en 5 étapes" },
            { "22", "fr", "verbe intransitif 1 étape" },
            { "23", "fr", "verbe intransitif spécial" },
            { "24", "fr", "verbe intransitif ~suru" },
            { "25", "fr", "verbe transitif en 5 étapes" },
            { "26", "fr", "verbe transitif 1 étape" },
            { "27", "fr", "verbe transitif spécial" },
            { "28", "fr", "verbe transitif ~suru" },
            { "31", "fr", "I-adjectif" },
            { "41", "fr", "Na-adjectif" },
            { "51", "fr", "adverbe" },
            { "61", "fr", "adjectif pré-substantif" },
            { "71", "fr", "conjonction" },
            { "81", "fr", "préfixe" },
            { "82", "fr", "suffixe" },
            { "83", "fr", "particule postpositionnelle" },
            { "84", "fr", "interjection" },
            { "85", "fr", "collocation" },
            // インドネシア語
            { "11", "in", "kata benda" },
            { "12", "in", "kata ganti" },
            { "13", "in", "kata benda nama diri" },
            { "21", "in", "kata kerja intransitif 5-tahap" },
            { "22", "in", "kata kerja intransitif 1-tahap" },
            { "23", "in", "kata kerja intransitif khusus" },
            { "24", "in", "kata kerja intransitif ~suru" },
            { "25", "in", "kata kerja transitif 5-tahap" },
            { "26", "in", "kata kerja transitif 1-tahap" },
            { "27", "in", "kata kerja transitif khusus" },
            { "28", "in", "kata kerja transitif ~suru" },
            { "31", "in", "kata sifat I" },
            { "41", "in", "kata sifat Na" },
            { "51", "in", "kata keterangan" },
            { "61", "in", "Kata perangkai" },
            { "71", "in", "Kata penghubung" },
            { "81", "in", "awalan" },
            { "82", "in", "akhiran" },
            { "83", "in", "partikel postpositional" },
            { "84", "in", "kata seru" },
            { "85", "in", "sanding kata" },
            // イタリア語
            { "11", "it", "sostantivo" },
            { "12", "it", "pronome" },
            { "13", "it", "nome proprio" },
            { "21", "it", "verbo intransitivo 5 fasi" },
            { "22", "it", "verbo intransitivo 1 stadio" },
            { "23", "it", "verbo intransitivo special" },
            { "24", "it", "verbo intransitivo ~suru" },
            { "25", "it", "verbo transitivo 5 fasi" },
            { "26", "it", "verbo transitivo 1 stadio" },
            { "27", "it", "verbo transitivo special" },
            { "28", "it", "verbo transitivo ~suru" },
            { "31", "it", "I-aggettivo" },
            { "41", "it", "Na-aggettivo" },
            { "51", "it", "avverbio" },
            { "61", "it", "aggettivale pre-sostantivo" },
            { "71", "it", "congiunzione" },
            { "81", "it", "prefisso" },
            { "82", "it", "suffisso" },
            { "83", "it", "particella postposizionale" },
            { "84", "it", "interiezione" },
            { "85", "it", "collocazione" },
            // 日本語
            { "11", "ja", "名詞" },
            { "12", "ja", "代名詞" },
            { "13", "ja", "固有名詞" },
            { "21", "ja", "自動詞五段" },
            { "22", "ja", "自動詞一段" },
            { "23", "ja", "自動詞特殊" },
            { "24", "ja", "自動詞～スル" },
            { "25", "ja", "他動詞五段" },
            { "26", "ja", "他動詞一段" },
            { "27", "ja", "他動詞特殊" },
            { "28", "ja", "他動詞～スル" },
            { "31", "ja", "イ形容詞" },
            { "41", "ja", "ナ形容詞" },
            { "51", "ja", "副詞" },
            { "61", "ja", "連体詞" },
            { "71", "ja", "接続詞" },
            { "81", "ja", "接頭語" },
            { "82", "ja", "接尾語" },
            { "83", "ja", "助詞" },
            { "84", "ja", "感嘆詞" },
            { "85", "ja", "連語" },
            // 韓国語
            { "11", "ko", "명사" },
            { "12", "ko", "대명사" },
            { "13", "ko", "고유 명사" },
            { "21", "ko", "자동사 5 단계" },
            { "22", "ko", "자동사 1 단계" },
            { "23", "ko", "자동사 특수" },
            { "24", "ko", "자동사 ～スル" },
            { "25", "ko", "타동사 5 단계" },
            { "26", "ko", "타동사 1 단계" },
            { "27", "ko", "타동사 특수" },
            { "28", "ko", "타동사 ～スル" },
            { "31", "ko", "イ 형용사" },
            { "41", "ko", "ナ 형용사" },
            { "51", "ko", "부사" },
            { "61", "ko", "관형사" },
            { "71", "ko", "연결사" },
            { "81", "ko", "접두사" },
            { "82", "ko", "접미사" },
            { "83", "ko", "후위 입자" },
            { "84", "ko", "감탄사" },
            { "85", "ko", "나란히 놓음" },
            // マレー語
            { "11", "ms", "kata nama" },
            { "12", "ms", "kata ganti" },
            { "13", "ms", "kata nama yang betul" },
            { "21", "ms", "kata kerja intransitif 5-peringkat" },
            { "22", "ms", "kata kerja intransitif 1-peringkat" },
            { "23", "ms", "kata kerja intransitif khas" },
            { "24", "ms", "kata kerja intransitif ~suru" },
            { "25", "ms", "kata kerja transitif 5-peringkat" },
            { "26", "ms", "kata kerja transitif 1-tahap" },
            { "27", "ms", "kata kerja transitif khas" },
            { "28", "ms", "kata kerja transitif ~suru" },
            { "31", "ms", "kata sifat I" },
            { "41", "ms", "kata sifat Na" },
            { "51", "ms", "kata keterangan" },
            { "61", "ms", "kata adjektif pra-kata nama" },
            { "71", "ms", "konjungsi" },
            { "81", "ms", "awalan" },
            { "82", "ms", "akhiran" },
            { "83", "ms", "zarah pasca" },
            { "84", "ms", "kata putus" },
            { "85", "ms", "kolokasi" },
            // ポルトガル語
            { "11", "pt", "substantivo" },
            { "12", "pt", "pronome" },
            { "13", "pt", "nome próprio" },
            { "21", "pt", "verbo intransitivo 5 estágio" },
            { "22", "pt", "verbo intransitivo 1 estágio" },
            { "23", "pt", "verbo intransitivo especial" },
            { "24", "pt", "verbo intransitivo ~suru" },
            { "25", "pt", "verbo transitivo 5 estágio" },
            { "26", "pt", "verbo transitivo 1 estágio" },
            { "27", "pt", "verbo transitivo especial" },
            { "28", "pt", "verbo transitivo ~suru" },
            { "31", "pt", "I-adjetivo" },
            { "41", "pt", "Na-adjetivo" },
            { "51", "pt", "advérbio" },
            { "61", "pt", "adjetival pré-substantivo" },
            { "71", "pt", "conjunção" },
            { "81", "pt", "prefixo" },
            { "82", "pt", "sufixo" },
            { "83", "pt", "partícula pós-posicional" },
            { "84", "pt", "interjeição" },
            { "85", "pt", "colocação" },
            // ロシア語
            { "11", "ru", "существительное" },
            { "12", "ru", "местоимение" },
            { "13", "ru", "имя собственное" },
            { "21", "ru", "непереходный глагол 5-ступенчатый" },
            { "22", "ru", "непереходный глагол 1-этап" },
            { "23", "ru", "непереходный глагол специальный" },
            { "24", "ru", "непереходный глагол ~суру" },
            { "25", "ru", "переходный глагол 5-ступенчатый" },
            { "26", "ru", "переходный глагол 1-этап" },
            { "27", "ru", "переходный глагол специальный" },
            { "28", "ru", "переходный глагол ~суру" },
            { "31", "ru", "И-прилагательное" },
            { "41", "ru", "На-прилагательное" },
            { "51", "ru", "наречие" },
            { "61", "ru", "пред-существительное прилагательное" },
            { "71", "ru", "конъюнкция" },
            { "81", "ru", "префикс" },
            { "82", "ru", "суффикс" },
            { "83", "ru", "постпозиционная частица" },
            { "84", "ru", "междометие" },
            { "85", "ru", "словосочетание" },
            // タイ語
            { "11", "th", "คำนาม" },
            { "12", "th", "สรรพนาม" },
            { "13", "th", "คำนามที่เหมาะสม" },
            { "21", "th", "อกรรมกริยา 5 ขั้นตอน" },
            { "22", "th", "อกรรมกริยา 1 ขั้นตอน" },
            { "23", "th", "อกรรมกริยาพิเศษ" },
            { "24", "th", "อกรรมกริยา ～スル" },
            { "25", "th", "สกรรมกริยา 5 ขั้นตอน" },
            { "26", "th", "สกรรมกริยา 1 ขั้นตอน" },
            { "27", "th", "สกรรมกริยาพิเศษ" },
            { "28", "th", "สกรรมกริยา ～スル" },
            { "31", "th", "イ คำคุณศัพท์" },
            { "41", "th", "ナ คำคุณศัพท์" },
            { "51", "th", "คำวิเศษณ์" },
            { "61", "th", "คำคุณศัพท์ก่อนคำนาม" },
            { "71", "th", "การเชื่อม" },
            { "81", "th", "อุปสรรค" },
            { "82", "th", "วิภัตติ" },
            { "83", "th", "อนุภาคหลังตำแหน่ง" },
            { "84", "th", "คำอุทาน" },
            { "85", "th", "การจัดระเบียบ" },
            // ベトナム語
            { "11", "vi", "danh từ" },
            { "12", "vi", "đại từ" },
            { "13", "vi", "danh từ riêng" },
            { "21", "vi", "động từ nội động 5 giai đoạn" },
            { "22", "vi", "động từ nội động 1 giai đoạn" },
            { "23", "vi", "động từ nội động đặc biệt" },
            { "24", "vi", "động từ nội động ~suru" },
            { "25", "vi", "động từ bắc cầu 5 giai đoạn" },
            { "26", "vi", "động từ bắc cầu 1 giai đoạn" },
            { "27", "vi", "động từ bắc cầu đặc biệt" },
            { "28", "vi", "động từ bắc cầu ~suru" },
            { "31", "vi", "tính từ I" },
            { "41", "vi", "tính từ Na" },
            { "51", "vi", "phó từ" },
            { "61", "vi", "xác định từ" },
            { "71", "vi", "liên từ" },
            { "81", "vi", "tiếp đầu ngữ" },
            { "82", "vi", "hậu tố" },
            { "83", "vi", "hạt sau điều kiện" },
            { "84", "vi", "thán từ" },
            { "85", "vi", "xắp đặt" },
            // 中国語(簡体字)
            { "11", "zh_CN", "名词" },
            { "12", "zh_CN", "代名词" },
            { "13", "zh_CN", "专有名词" },
            { "21", "zh_CN", "自动词五段" },
            { "22", "zh_CN", "自动词一段" },
            { "23", "zh_CN", "自动词特殊" },
            { "24", "zh_CN", "自动词～スル" },
            { "25", "zh_CN", "他动词五段" },
            { "26", "zh_CN", "他动词一段" },
            { "27", "zh_CN", "他动词特殊" },
            { "28", "zh_CN", "他动词～スル" },
            { "31", "zh_CN", "イ形容词" },
            { "41", "zh_CN", "ナ形容词" },
            { "51", "zh_CN", "副词" },
            { "61", "zh_CN", "连体词" },
            { "71", "zh_CN", "接续词" },
            { "81", "zh_CN", "接头词" },
            { "82", "zh_CN", "接尾词" },
            { "83", "zh_CN", "助词" },
            { "84", "zh_CN", "感叹词" },
            { "85", "zh_CN", "连词" },
            // 中国語(繁体字)（香港）
            { "11", "zh_HK", "名詞" },
            { "12", "zh_HK", "代名詞" },
            { "13", "zh_HK", "專有名詞" },
            { "21", "zh_HK", "自動詞五段" },
            { "22", "zh_HK", "自動詞一段" },
            { "23", "zh_HK", "自動詞特殊" },
            { "24", "zh_HK", "自動詞～スル" },
            { "25", "zh_HK", "他動詞五段" },
            { "26", "zh_HK", "他動詞一段" },
            { "27", "zh_HK", "他動詞特殊" },
            { "28", "zh_HK", "他動詞～スル" },
            { "31", "zh_HK", "イ形容詞" },
            { "41", "zh_HK", "ナ形容詞" },
            { "51", "zh_HK", "副詞" },
            { "61", "zh_HK", "連體詞" },
            { "71", "zh_HK", "接續詞" },
            { "81", "zh_HK", "接頭詞" },
            { "82", "zh_HK", "接尾詞" },
            { "83", "zh_HK", "助詞" },
            { "84", "zh_HK", "感嘆詞" },
            { "85", "zh_HK", "連詞" },
            // 中国語(繁体字)（台湾）
            { "11", "zh_TW", "名詞" },
            { "12", "zh_TW", "代名詞" },
            { "13", "zh_TW", "專有名詞" },
            { "21", "zh_TW", "自動詞五段" },
            { "22", "zh_TW", "自動詞一段" },
            { "23", "zh_TW", "自動詞特殊" },
            { "24", "zh_TW", "自動詞～スル" },
            { "25", "zh_TW", "他動詞五段" },
            { "26", "zh_TW", "他動詞一段" },
            { "27", "zh_TW", "他動詞特殊" },
            { "28", "zh_TW", "他動詞～スル" },
            { "31", "zh_TW", "イ形容詞" },
            { "41", "zh_TW", "ナ形容詞" },
            { "51", "zh_TW", "副詞" },
            { "61", "zh_TW", "連體詞" },
            { "71", "zh_TW", "接續詞" },
            { "81", "zh_TW", "接頭詞" },
            { "82", "zh_TW", "接尾詞" },
            { "83", "zh_TW", "助詞" },
            { "84", "zh_TW", "感嘆詞" },
            { "85", "zh_TW", "連詞" },
	};
	
	/**
	 * One connection for the whole process, opened on first use and then returned to every helper
	 * instance because the field is static; nothing here sets it back to null.
	 */
	private static SQLiteDatabase writableDb = null; 
	/**
	 * Guards the null check and assignment of writableDb so the open happens at most once.
	 */
	private static final Object dbLock = new Object();
	/**
	 * Passed to the settings, tutorial and resource steps that run during onUpgrade.
	 */
	private final Context context;
	
	public NihongoDbHelper(Context context) {
		// Version 36 is compared with the stored version, and a lower stored version triggers
		// onUpgrade. The last block there handles oldVersion < 36, so raising this number needs a
		// matching new block. The null factory gives the default cursors.
		super(context, "nihongo_app", null, 36);
		this.context = context;
	}
	
    /**
     * Reads use the same cached connection as writes, and so they follow the same thread rule.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }
    
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Any caller not on the BackgroundHandler thread gets a RuntimeException before the
        // database is touched, so every connection obtained through this helper is used from that
        // one thread.
        if (!BackgroundHandler.isOnHandlerThread()) {
            throw new RuntimeException("Called from wrong thread.");
        }

        synchronized (dbLock) {
            if (writableDb == null) {
                // super.getWritableDatabase opens or creates the file and runs onCreate or
                // onUpgrade as needed, so the first caller also waits for any migration.
                writableDb = super.getWritableDatabase();
                // Turns a null return into an SQLiteException so callers never receive null.
                if (writableDb == null) throw new SQLiteException("Cannot open database.");
            }
            // Later calls skip the open and return the cached handle, even from a newly
            // constructed helper.
            return writableDb;
        }
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The schema and the hinshi rows are written in one transaction, so they commit together.
		db.beginTransaction();
		for (int i = 0; i < createStatements.length; i++) {
			// Entries run in array order; the question_tango_no index at 11 comes after the
			// question table it indexes at 5.
			db.execSQL(createStatements[i]);
		}
		// Seeding runs after the hinshi table exists, inside the same transaction.
		insertHinshi(db);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

    /**
     * Copies the current name for one (locale, id) pair from hinshiNames into an existing hinshi
     * row. The scan stops at the first row whose id string and locale both match; for example
     * ("in", 13) matches {"13", "in", "kata benda nama diri"}. If no row matches, name stays null
     * and nothing is written. If the table lacks that pair, the update changes no rows.
     */
    private void updateHinshiName(SQLiteDatabase db, String locale, int id) {
        // hinshiNames stores ids as strings, so the int is converted for the comparison.
        String idStr = Integer.toString(id);
        String name = null;
        for (String[] hinshiName : hinshiNames) {
            if (hinshiName[0].equals(idStr) && hinshiName[1].equals(locale)) {
                name = hinshiName[2];
                break;
            }
        }
        if (name != null) {
            // The id is bound as an Integer, which matches the integer id column.
            db.execSQL("update hinshi set name = ? where locale = ? and id = ?",
                    new Object[] { name, locale, id });
        }
    }

    /**
     * Inserts every hinshiNames row into hinshi, compiling the statement once and rebinding it for
     * each row. The table must be new or emptied first, because a pair already present violates
     * the (id, locale) primary key and throws.
     */
    private void insertHinshi(SQLiteDatabase db) {
        SQLiteStatement stmt = db.compileStatement(
                "insert into hinshi (id, locale, name) values (?, ?, ?)");
        for (int i = 0; i < hinshiNames.length; i++) {
            // Each row supplies all three placeholders, so the previous row's values are fully
            // overwritten.
            stmt.bindAllArgsAsStrings(hinshiNames[i]);
            // Runs the insert; the returned row count is not needed.
            stmt.executeUpdateDelete();
        }
        // Releases the compiled statement once all rows are in.
        stmt.close();
    }

	/**
	 * Brings an older database up to version 36. The blocks are checked in ascending order and
	 * none returns early, so every block whose threshold exceeds oldVersion runs. For oldVersion
	 * 30 that means the < 31, < 33, < 34, < 35 and < 36 blocks. newVersion is not read.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Opened before the first block so that every schema change and data copy below commits
		// together.
		db.beginTransaction();
		if (oldVersion < 3) {
			// Index 11 is the question_tango_no index on question(tango_no).
			db.execSQL(createStatements[11]);
		}
		if (oldVersion < 12) {
			// Existing rows take 0 for the new column.
			db.execSQL("alter table tango add column link integer default 0;");
		}
		if (oldVersion < 17) {
            // Index 12 creates last_download_time with its current columns, locale included. The <
            // 25 block later rebuilds this table, copying only text_no, level_no and time.
            db.execSQL(createStatements[12]);
        }
		if (oldVersion < 18) {
			// SQLite adds a NOT NULL column only when a non-null default is given, so each new
			// column carries default '' and existing rows receive empty strings.
			db.execSQL("alter table tango add column reibun1_honbun text not null default ''");
			db.execSQL("alter table tango add column reibun1_yomi text not null default ''");
			db.execSQL("alter table tango add column reibun2_honbun text not null default ''");
			db.execSQL("alter table tango add column reibun2_yomi text not null default ''");
			db.execSQL("alter table tango add column reibun3_honbun text not null default ''");
			db.execSQL("alter table tango add column reibun3_yomi text not null default ''");
		}
		if (oldVersion < 21) {
		    // Removes the tutorial table, which createStatements does not define.
		    db.execSQL("drop table tutorial");
		}
		if (oldVersion < 22) {
		    // Removes one question row by its number.
		    db.execSQL("delete from question where no = 2475");
		}
		if (oldVersion < 23) {
		    // Follows the same NOT NULL with default '' pattern as the < 18 columns.
		    db.execSQL("alter table tango add column accent text not null default ''");
		}
		if (oldVersion < 24) {
		    // These two rows are deleted before the table is rebuilt, so they are not copied into
		    // the new unit_tango.
		    db.execSQL("delete from unit_tango where text_no = 0 and level_no = 0 and unit_no = 0 and tango_no = 12");
		    db.execSQL("delete from unit_tango where text_no = 0 and level_no = 0 and unit_no = 19 and tango_no = 31");
		    // SQLite cannot change a primary key in place. unit_tango is therefore renamed,
		    // recreated from index 2 with the key (text_no, level_no, unit_no, order_no), refilled
		    // by copying every column, and then the old table is dropped. Two old rows sharing
		    // those four values would make the copy fail on the new key.
		    db.execSQL("alter table unit_tango rename to unit_tango_old");
		    db.execSQL(createStatements[2]);
		    db.execSQL("insert into unit_tango (text_no, level_no, unit_no, tango_no, order_no) " +
                    "select text_no, level_no, unit_no, tango_no, order_no from unit_tango_old");
		    db.execSQL("drop table unit_tango_old");
		}
		if (oldVersion < 25) {
		    // Picks the one translation locale kept after this upgrade: the app locale's string if
		    // it is zh_CN, zh_TW or ja, otherwise en. For example, an app locale of fr_FR becomes
		    // en, while ja stays ja.
		    String currentLocaleStr = AppLocale.getLocale().toString();
		    if (!currentLocaleStr.equals(Locale.SIMPLIFIED_CHINESE.toString()) &&
		            !currentLocaleStr.equals(Locale.TRADITIONAL_CHINESE.toString()) &&
		            !currentLocaleStr.equals(Locale.JAPANESE.toString()))
		        currentLocaleStr = Locale.ENGLISH.toString();

		    // last_download_time is rebuilt with a locale column, and each old row is copied
		    // twice: once tagged 'core' and once tagged with the chosen locale. An old row (0, 1,
		    // t) becomes (0, 1, t, 'core') and (0, 1, t, 'en') when English is the fallback.
		    db.execSQL("alter table last_download_time rename to last_download_time_old");
		    db.execSQL(createStatements[12]);
		    db.execSQL("insert into last_download_time (text_no, level_no, time, locale) " +
                    "select text_no, level_no, time, 'core' from last_download_time_old");
		    // The locale is spliced into the SQL text; only the four values chosen above can reach
		    // this string.
		    db.execSQL("insert into last_download_time (text_no, level_no, time, locale) " +
                    "select text_no, level_no, time, '" + currentLocaleStr + "' from last_download_time_old");
		    db.execSQL("drop table last_download_time_old");

		    // unit gets the same split: every old unit row yields a 'core' row and a chosen-locale
		    // row, both with version 0. createStatements[0] also adds ad_time, which takes its
		    // default of 0 here.
		    db.execSQL("alter table unit rename to unit_old");
		    db.execSQL(createStatements[0]);
		    db.execSQL("insert into unit (text_no, level_no, no, version, locale) " +
                    "select text_no, level_no, no, 0, 'core' from unit_old");
		    db.execSQL("insert into unit (text_no, level_no, no, version, locale) " +
                    "select text_no, level_no, no, 0, '" + currentLocaleStr + "' from unit_old");
		    db.execSQL("drop table unit_old");

		    // Translation rows for any other locale are deleted, so the remaining reibun_yaku,
		    // tango_yaku and unit_name rows match the locale just written to unit and
		    // last_download_time.
		    db.execSQL("delete from reibun_yaku where locale <> '" + currentLocaleStr + "'");
		    db.execSQL("delete from tango_yaku where locale <> '" + currentLocaleStr + "'");
		    db.execSQL("delete from unit_name where locale <> '" + currentLocaleStr + "'");
		}
		if (oldVersion < 26) {
		    // Removes the listed tango numbers from tango and then from unit_tango, question,
		    // tango_yaku and reibun_yaku, so none of those rows points at a deleted entry.
		    db.execSQL("delete from tango where no in (765, 1694, 2158, 2285)");
		    db.execSQL("delete from unit_tango where tango_no in (765, 1694, 2158, 2285)");
		    // These two unit_tango deletions select rows by position (text, level, unit and
		    // order_no) rather than by tango number; the second one covers units 18 to 20 of level
		    // 1.
		    db.execSQL("delete from unit_tango where text_no = 0 and level_no = 0 and unit_no = 23 and order_no = 20");
		    db.execSQL("delete from unit_tango where text_no = 0 and level_no = 1 and unit_no >= 18 and unit_no <= 20 and order_no = 21");
		    db.execSQL("delete from question where tango_no in (765, 1694, 2158, 2285)");
		    db.execSQL("delete from tango_yaku where tango_no in (765, 1694, 2158, 2285)");
		    db.execSQL("delete from reibun_yaku where tango_no in (765, 1694, 2158, 2285)");
		}
		if (oldVersion < 29) {
		    // These two calls act through the Context rather than db, and they run before the
		    // question_history rebuild in this block.
		    Settings.migrateLegacyKeys(context);
		    TutorialStep.migrateKeys(context);
            // question_history is rebuilt with the key (date, question_no), and each group of old
            // rows collapses into one: kaitousu is the row count and seitousu is the sum of seigo.
            // Three old rows for one date and question with seigo 1, 0 and 1 become one row with
            // kaitousu 3 and seitousu 2. tango_no is not grouped on, so SQLite takes it from one
            // row of each group.
            db.execSQL("alter table question_history rename to question_history_old");
            db.execSQL(createStatements[10]);
            db.execSQL("insert into question_history (date, question_no, tango_no, kaitousu, seitousu) " +
                    "select date, question_no, tango_no, count(question_no), sum(seigo) " +
                    "from question_history_old group by date, question_no");
            db.execSQL("drop table question_history_old");
		}
		if (oldVersion < 30) {
		    // Runs once for databases older than 30 and takes only the Context.
		    Settings.outputResources(context);
		}
		if (oldVersion < 31) {
		    // unit is rebuilt from index 0 to add ad_time; version and locale are copied as they
		    // are, and ad_time is set to 0 for every row.
		    db.execSQL("alter table unit rename to unit_old");
		    db.execSQL(createStatements[0]);
		    db.execSQL("insert into unit (text_no, level_no, no, version, locale, ad_time) " +
                    "select text_no, level_no, no, version, locale, 0 from unit_old");
		    db.execSQL("drop table unit_old");
		}
		if (oldVersion < 33) {
		    // Clears all download times and replaces every hinshi row with the current hinshiNames
		    // contents. The delete must come first, because insertHinshi would otherwise hit
		    // existing (id, locale) keys.
		    db.execSQL("delete from last_download_time");
		    db.execSQL("delete from hinshi");
		    insertHinshi(db);
		}
		if (oldVersion < 34) {
		    // Removes another single question row by number.
		    db.execSQL("delete from question where no = 2491");
		}
		if (oldVersion < 35) {
            // Refreshes selected names from hinshiNames. If the < 33 block ran in the same
            // upgrade, these rows already hold the current text, and the updates rewrite the same
            // values.
            updateHinshiName(db, "in", 13);
            updateHinshiName(db, "in", 61);
            updateHinshiName(db, "in", 71);
            updateHinshiName(db, "vi", 51);
            updateHinshiName(db, "vi", 61);
            updateHinshiName(db, "vi", 71);
		}
		if (oldVersion < 36) {
            // Applies the same refresh to two ko entries.
            updateHinshiName(db, "ko", 61);
            updateHinshiName(db, "ko", 71);
		}
		// Marks the whole upgrade successful, so endTransaction commits every step run in this
		// call together.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
}
