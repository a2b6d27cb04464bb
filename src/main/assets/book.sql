CREATE TABLE cchapters (_id INTEGER PRIMARY KEY, parent_id INTEGER NOT NULL DEFAULT 0, title TEXT, short_title TEXT, mode INTEGER, rank INTEGER);
CREATE TABLE comments (_id INTEGER PRIMARY KEY, chapter_id INTEGER, title TEXT, text TEXT, rank INTEGER, m INTEGER, d INTEGER, me INTEGER);
CREATE TABLE book_span (_id INTEGER PRIMARY KEY AUTOINCREMENT, comment_id INTEGER, chapter_id INTEGER, chapter_root_id INTEGER, position INTEGER, date INTEGER, start_position INTEGER, end_position INTEGER, text TEXT, type_str TEXT);
INSERT INTO cchapters VALUES
(1, 0, 'Genesis', 'Gen', 1, 1),
(2, 0, 'Psalms', 'Ps', 1, 2),
(3, 0, 'John', 'Jn', 2, 3),
(4, 0, 'Daily Readings', 'Daily', 3, 4),
(11, 1, 'Introduction', 'Intro', 1, 1),
(12, 1, 'Chapter 1', '1', 1, 2),
(13, 1, 'Chapter 2', '2', 1, 3),
(21, 2, 'Chapter 23', '23', 1, 1),
(31, 3, 'Chapter 1', '1', 2, 1),
(41, 4, 'January', 'Jan', 3, 1),
(42, 4, 'December', 'Dec', 3, 2);
INSERT INTO comments VALUES
(1, 11, 'Genesis, introduction', 'The first book of Moses, called Genesis, tells of the making of the world and of the fathers of Israel.', 1, 0, 0, 0),
(2, 12, 'Genesis 1:1-3', 'In the beginning God created the heaven and the earth. And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters. And God said, Let there be light: and there was light.', 1, 0, 0, 0),
(3, 12, 'Genesis 1:4-5', 'And God saw the light, that it was good: and God divided the light from the darkness. And God called the light Day, and the darkness he called Night. And the evening and the morning were the first day.', 2, 0, 0, 0),
(4, 13, 'Genesis 2:1-3', 'Thus the heavens and the earth were finished, and all the host of them. And on the seventh day God ended his work which he had made; and he rested on the seventh day from all his work which he had made. And God blessed the seventh day, and sanctified it.', 1, 0, 0, 0),
(5, 21, 'Psalm 23:1-3', 'The LORD is my shepherd; I shall not want. He maketh me to lie down in green pastures: he leadeth me beside the still waters. He restoreth my soul: he leadeth me in the paths of righteousness for his name''s sake.', 1, 0, 0, 0),
(6, 31, 'John 1:1-5', 'In the beginning was the Word, and the Word was with God, and the Word was God. The same was in the beginning with God. All things were made by him; and without him was not any thing made that was made. In him was life; and the life was the light of men. And the light shineth in darkness; and the darkness comprehended it not.', 1, 0, 0, 0),
(7, 31, 'John 1:14', 'And the Word was made flesh, and dwelt among us, (and we beheld his glory, the glory as of the only begotten of the Father,) full of grace and truth.', 2, 0, 0, 0),
(8, 41, 'January 1, morning', 'A new year begins. Before the day fills up, read one verse slowly and carry one thought into the hours ahead.', 1, 1, 1, 1),
(9, 41, 'January 1, evening', 'The first day of the year is done. Name one mercy you met in it, give thanks, and rest.', 2, 1, 1, 2),
(10, 42, 'December 25, morning', 'The Word was made flesh and dwelt among us. Read the first chapter of John again and stay with that one line.', 1, 12, 25, 1),
(11, 42, 'December 31, evening', 'The year ends. Give thanks for the paths you were led in, and leave its unfinished work in good hands.', 2, 12, 31, 2);
