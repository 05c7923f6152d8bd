-- The laboratory system's tables that the view Estadisticas_E reads, each with the columns the view
-- names, its functions, and a small sample: loaded by the SQL Server stand-in (H2's SQL).
-- Orders are numbered yyyymmdd followed by DigitosOrden digits; the sample's orders fall on
-- 2026-12-01, 2026-12-02 and 2026-12-03.

CREATE SCHEMA dbo;
CREATE ALIAS dbo.LabFn01 FOR 'standin.SQLServerStandIn.labFn01';
CREATE ALIAS dbo.LabFn02 FOR 'standin.SQLServerStandIn.labFn02';
CREATE ALIAS dbo.LabFn05 FOR 'standin.SQLServerStandIn.labFn05';
CREATE ALIAS dbo.LabFn27 FOR 'standin.SQLServerStandIn.labFn27';

-- Settings
CREATE TABLE Lab98 (Lab98C1 VARCHAR(40) PRIMARY KEY, Lab98C2 VARCHAR(40));
INSERT INTO Lab98 VALUES ('DigitosOrden', '3');

-- The lab's lists: item, list (4 document type, 6 origin, 9 sex, 10 entity, 11 rate, 15 institution), code, name
CREATE TABLE lab63 (lab63c1 INT PRIMARY KEY, lab62c1 INT, lab63c2 VARCHAR(20), lab63c4 VARCHAR(60));
INSERT INTO lab63 VALUES
	(1, 9, 'M', 'Masculino'), (2, 9, 'F', 'Femenino'),
	(3, 4, 'CC', 'Cedula de ciudadania'), (4, 4, 'RC', 'Registro civil'),
	(5, 6, '01', 'Consulta externa'), (6, 6, '02', 'Urgencias'),
	(7, 10, 'E01', 'Salud Total'), (8, 11, 'T01', 'Tarifa plena'), (9, 15, 'I01', 'Hospital Local');

-- Patients: id, history, names, surnames, sex (list 9), birth date
CREATE TABLE Lab21 (lab21c1 INT PRIMARY KEY, Lab21C2 VARCHAR(20), Lab21C4 VARCHAR(60), Lab21C5 VARCHAR(60), Lab21C6 INT, Lab21C10 DATE);
INSERT INTO Lab21 VALUES
	(1, '52100200', 'Ana', 'Perez Rojas', 2, '1990-05-10'),
	(2, '19300400', 'Luis', 'Gomez Mora', 1, '1955-03-02'),
	(3, '41500600', 'Marta', 'Rios Lara', 2, '1972-08-20'),
	(4, '1100800', 'Jose', 'Diaz Pardo', 1, '2021-02-11'),
	(5, '79200900', 'Carlos', 'Ruiz Vega', 1, '1976-11-30');

-- Patients' data: patient, kind (2 telephone, 3 address, 5 email), list item (document type), value
CREATE TABLE lab19 (Lab21C1 INT, lab62c1 INT, lab63c1 INT, lab19c2 VARCHAR(100));
INSERT INTO lab19 VALUES
	(1, 4, 3, NULL), (1, 2, NULL, '3001234567'), (1, 3, NULL, 'Calle 10 # 5-20'), (1, 5, NULL, 'ana@correo.co'),
	(2, 4, 3, NULL), (2, 2, NULL, '3109876543'), (2, 3, NULL, 'Carrera 7 # 45-10'),
	(3, 4, 3, NULL), (3, 2, NULL, '3155550000'),
	(4, 4, 4, NULL), (4, 3, NULL, 'Vereda El Placer'),
	(5, 4, 3, NULL), (5, 2, NULL, '3201112233'), (5, 5, NULL, 'carlos@correo.co');

-- Orders: number, patient, date, kind, state (1 active, 2 annulled)
CREATE TABLE lab22 (Lab22C1 BIGINT PRIMARY KEY, Lab21C1 INT, LAB22C10 TIMESTAMP, LAB22C12 VARCHAR(10), Lab07C1 INT);
INSERT INTO lab22 VALUES
	(20261201001, 1, '2026-12-01 07:30:00', 'Rutina', 1),
	(20261201002, 2, '2026-12-01 08:10:00', 'Rutina', 1),
	(20261201003, 3, '2026-12-01 09:00:00', 'Rutina', 2),
	(20261202001, 4, '2026-12-02 07:45:00', 'Urgente', 1),
	(20261202002, 5, '2026-12-02 08:20:00', 'Rutina', 1),
	(20261202003, 3, '2026-12-02 10:05:00', 'Rutina', 1),
	(20261203001, 1, '2026-12-03 07:15:00', 'Rutina', 1);

CREATE TABLE Lab89 (Lab22C1 BIGINT);

-- Orders' data: order, list item (origin, entity, rate, institution)
CREATE TABLE lab20 (lab22c1 BIGINT, lab63c1 INT);
INSERT INTO lab20 VALUES
	(20261201001, 5), (20261201001, 7), (20261201001, 8), (20261201001, 9),
	(20261201002, 5), (20261201003, 5), (20261202001, 6), (20261202002, 6), (20261202003, 6), (20261203001, 5);

-- Sections, methods, areas, units, reference ranges
CREATE TABLE LAB43 (Lab43C1 INT PRIMARY KEY, Lab43C2 VARCHAR(40));
INSERT INTO LAB43 VALUES (1, 'Quimica'), (2, 'Inmunologia'), (3, 'Coprologia'), (4, 'Hematologia');
CREATE TABLE Lab64 (Lab64C1 INT PRIMARY KEY, lab64c3 VARCHAR(40));
INSERT INTO Lab64 VALUES (1, 'Quimioluminiscencia'), (2, 'Inmunocromatografia');
CREATE TABLE lab24 (lab24c1 INT PRIMARY KEY);
INSERT INTO lab24 VALUES (1);
CREATE TABLE lab45 (lab45c1 INT PRIMARY KEY, lab45c2 VARCHAR(20));
INSERT INTO lab45 VALUES (1, 'ng/mL'), (2, 'mg/dL'), (3, '%'), (4, 'S/CO'), (5, 'g/dL');
CREATE TABLE lab48 (lab48c1 INT PRIMARY KEY, lab48c4 VARCHAR(20), lab48c5 VARCHAR(20));
INSERT INTO lab48 VALUES (1, '0', '4'), (2, '70', '100'), (3, '4', '5.6'), (4, '0', '1'), (5, '12', '16');

-- Exams: id, code, name, section, method, level, area
CREATE TABLE lab39 (lab39c1 INT PRIMARY KEY, lab39c2 VARCHAR(20), lab39c3 VARCHAR(60), Lab43C1 INT, lab64c1 INT, lab42c1 INT, lab24c1 INT);
INSERT INTO lab39 VALUES
	(1, '6065', 'Antigeno prostatico especifico', 2, 1, 2, 1),
	(2, '60249', 'VIH 1 y 2 anticuerpos', 2, 2, 2, 1),
	(3, '7008', 'Sangre oculta en heces', 3, 2, 1, 1),
	(4, '903841', 'Glucosa', 1, 0, 1, 1),
	(5, '903426', 'Hemoglobina glicosilada', 1, 1, 2, 1),
	(6, '902210', 'Hemograma', 4, 0, 1, 1),
	(7, '902213', 'Hemoglobina', 4, 0, 1, 1);

-- Validating users
CREATE TABLE lab04 (lab04c1 INT PRIMARY KEY, lab04c5 VARCHAR(20), Lab04C2 VARCHAR(60), Lab04C3 VARCHAR(60));
INSERT INTO lab04 VALUES (1, 'bact01', 'Laura', 'Castro');

-- Results: id, order, exam, profile it belongs to (0 none), result, kind (0 normal, 1 pathological, ...),
-- range, unit, verified, validated, validating user
CREATE TABLE lab57 (lab57c1 INT PRIMARY KEY, lab22c1 BIGINT, lab39c1 INT, lab46c4 INT, lab57c2 VARCHAR(40), lab57c8 INT,
	lab48c1 INT, lab45c1 INT, lab57c18 TIMESTAMP, lab57c9 TIMESTAMP, lab57c28 INT);
INSERT INTO lab57 VALUES
	(1, 20261201001, 4, 0, '130', 1, 2, 2, '2026-12-01 10:00:00', '2026-12-01 11:00:00', 1),
	(2, 20261201001, 5, 0, '5.2', 0, 3, 3, '2026-12-01 10:00:00', '2026-12-01 11:00:00', 1),
	(3, 20261201001, 2, 0, '0.12', 0, 4, 4, '2026-12-01 10:30:00', '2026-12-01 11:00:00', 1),
	(4, 20261201002, 1, 0, '5.8', 3, 1, 1, '2026-12-01 12:00:00', '2026-12-01 13:00:00', 1),
	(5, 20261201002, 4, 0, '95', 0, 2, 2, '2026-12-01 12:00:00', '2026-12-01 13:00:00', 1),
	(6, 20261201003, 4, 0, '210', 1, 2, 2, '2026-12-01 12:00:00', NULL, NULL),
	(7, 20261202001, 3, 0, '1', 0, 4, NULL, '2026-12-02 09:00:00', '2026-12-02 10:00:00', 1),
	(8, 20261202001, 7, 6, '11.5', 2, 5, 5, '2026-12-02 09:00:00', '2026-12-02 10:00:00', 1),
	(9, 20261202002, 1, 0, '1.2', 0, 1, 1, '2026-12-02 11:00:00', '2026-12-02 12:00:00', 1),
	(10, 20261202002, 5, 0, '7.1', 1, 3, 3, '2026-12-02 11:00:00', '2026-12-02 12:00:00', 1),
	(11, 20261202002, 3, 0, '0', 0, 4, NULL, '2026-12-02 11:00:00', '2026-12-02 12:00:00', 1),
	(12, 20261202003, 2, 0, '0.3', 0, 4, 4, '2026-12-02 12:00:00', '2026-12-02 13:00:00', 1),
	(13, 20261202003, 4, 0, '650', 5, 2, 2, '2026-12-02 12:00:00', '2026-12-02 13:00:00', 1),
	(14, 20261203001, 4, 0, '140', 1, 2, 2, '2026-12-03 09:00:00', '2026-12-03 10:00:00', 1);

-- Results' comments
CREATE TABLE lab95 (lab57c1 INT, lab95c1 VARCHAR(200));
INSERT INTO lab95 VALUES (4, 'Repetir control' || CHAR(13) || CHAR(10) || 'en tres meses');
